// Stand-in for the Facebook SDK: the service is not reached from here. Each call is written to
// android.util.Log under the tag "Facebook", with what the service would have received.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
		Log.i("Facebook", "sdkInitialize " + context.getPackageName());
	}
}
