// Stand-in for the Facebook SDK's app events: the service is not reached from here. Each event is
// written to android.util.Log under the tag "Facebook", with the app id, its name and its values.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	private static final String TAG = "Facebook";

	private final String applicationId;

	private AppEventsLogger(String applicationId) {
		this.applicationId = applicationId;
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context, String applicationId) {
		return new AppEventsLogger(applicationId);
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i(TAG, applicationId + " logEvent " + eventName + " " + parameters);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		Log.i(TAG, applicationId + " logPurchase " + purchaseAmount + " " + currency + " " + parameters);
	}
}
