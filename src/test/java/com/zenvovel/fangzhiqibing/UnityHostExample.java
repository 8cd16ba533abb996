package com.zenvovel.fangzhiqibing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the part of the Unity game's C# scripts, which are not served anywhere. Android
 * starts the activity under Robolectric, the log goes to standard output, and each call that the
 * scripts make is printed with its return value. No store app is installed, so Pay fails. An
 * example, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void playTheGameScripts() {
		ShadowLog.stream = System.out;
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		activity._init("GameManager", "OnLoginSuccess", "OnLoginFail", "OnPaySuccess", "OnPayFail", "OnLogout");
		activity.Login();
		print("googleInit", activity.googleInit());
		print("_imei", activity._imei());
		print("_androidid", activity._androidid());
		print("_trackKey", activity._trackKey());
		print("_trackChannel", activity._trackChannel());
		print("_buglyAppid", activity._buglyAppid());
		print("_zoneTag", activity._zoneTag());
		print("_channel", activity._channel());
		print("_subChannel", activity._subChannel());
		print("loginUrl", activity.loginUrl());
		print("needCheckPay", activity.needCheckPay());
		print("payCheckUrl", activity.payCheckUrl());
		print("_SDKQuit", activity._SDKQuit());
		print("enableSDK", activity.enableSDK());
		activity._createRole("1", "10001", "Hero");
		activity._enterGame("1", "10001", "Hero", 5, 0);
		activity._newGuide(3);
		activity._logEvent("levelUp", "level|6|zone|1");
		activity.OnChargeFinished("o1", "gold100", "USD", "0.99");
		activity._gameUpdate("");
		activity.Pay("gp;g;sku1;100;o1;5;0.99;USD");
		activity.logout();
	}
}
