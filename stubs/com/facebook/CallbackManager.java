// Stand-in for the Facebook SDK's callback manager: only its type is used.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
