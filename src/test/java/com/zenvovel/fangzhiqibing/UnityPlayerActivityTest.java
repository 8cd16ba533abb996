/*
 * Checks UnityPlayerActivity under Robolectric by reading what it writes to android.util.Log:
 * UnityPlayer logs each engine call and each UnitySendMessage under "Unity", and the analytics and
 * sign-in paths log under "Facebook", "AppsFlyer" and "SignInLog". Each test starts from a freshly
 * set-up activity that has registered the GameManager object and its callback names, so the game
 * hears results as lines like GameManager.OnLoginSuccess(). Pay tests drive the billing round trip
 * by registering an app for the market scheme and then feeding a result back to the purchase
 * screen the activity started. Pay failures are read from the latest toast and a final OnPayFail
 * message.
 */
package com.zenvovel.fangzhiqibing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.googlepay.android.billing.util.IabResult;
import com.googlepay.android.billing.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * Purchase JSON as the store screen returns it; %s takes the sku, and the other fields are the
	 * values the OnPaySuccess test expects back in the order.
	 */
	private static final String PURCHASE_DATA = "{\"productId\":\"%s\",\"orderId\":\"GPA.1\","
			+ "\"purchaseToken\":\"token1\",\"packageName\":\"com.zenvovel.fangzhiqibing\"}";

	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	/**
	 * Runs before each test, so every test gets its own activity.
	 */
	@Before
	public void launch() {
		// setup() drives create, start and resume, so launch-time log lines, such as the two
		// Facebook ones, already exist when a test begins.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		// Registers the game object and the method names for login success, login failure, pay
		// success, pay failure and logout; later messages use these names.
		activity._init("GameManager", "OnLoginSuccess", "OnLoginFail", "OnPaySuccess", "OnPayFail", "OnLogout");
	}

	/**
	 * Returns the messages logged under one tag, oldest first, which lets tests check both order
	 * and count.
	 */
	private static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Throws if nothing was logged under the tag, which fails the test instead of passing
	 * silently.
	 */
	private static String last(List<String> lines) {
		return lines.get(lines.size() - 1);
	}

	/**
	 * Substring checks only, so the order of Bundle or Map entries inside a line does not matter.
	 */
	private static void assertCarries(String line, String... values) {
		for (String value : values) {
			assertTrue(line + " lacks " + value, line.contains(value));
		}
	}

	// ---- launch, lifecycle, input and login

	@Test
	public void launchShowsUnityAndStartsFacebook() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertTrue(activity.mUnityPlayer.hasFocus());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(PixelFormat.RGBX_8888, activity.getWindow().getAttributes().format);
		// Exactly two lines are expected, with sdkInitialize before activateApp, and both carry
		// the package name.
		assertEquals(Arrays.asList("sdkInitialize com.zenvovel.fangzhiqibing", "activateApp com.zenvovel.fangzhiqibing"),
				log("Facebook"));
	}

	@Test
	public void lifecycleReachesUnity() {
		// Drops the launch lines, so only the calls below are counted.
		ShadowLog.clear();
		controller.pause().resume();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		activity.onLowMemory();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		// Of the two trim levels, only one reaches Unity: the expected list holds two lowMemory
		// entries, one from onLowMemory above and one from a trim call.
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		Intent next = new Intent(Intent.ACTION_VIEW);
		// A new intent replaces getIntent() and sends nothing to Unity.
		controller.newIntent(next);
		assertSame(next, activity.getIntent());
		// The final pause logs "pause", stop logs nothing, and destroy logs "quit".
		controller.pause().stop().destroy();

		List<String> calls = new ArrayList<String>();
		for (String line : log("Unity")) {
			// Keeps the first word of each line because the configuration text varies, and keeps "
			// false" so the focus value is checked too.
			calls.add(line.split(" ")[0] + (line.endsWith(" false") ? " false" : ""));
		}
		assertEquals(Arrays.asList("pause", "resume", "configurationChanged", "windowFocusChanged false", "lowMemory",
				"lowMemory", "pause", "quit"), calls);
	}

	@Test
	public void inputGoesToUnityAndBackDoesNothing() {
		ShadowLog.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// This constructor builds an ACTION_MULTIPLE event that carries the characters "ab".
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0);
		scroll.setSource(InputDevice.SOURCE_MOUSE);
		activity.dispatchGenericMotionEvent(scroll);
		// Back must neither finish the activity nor reach Unity, so the injected count stays at
		// five.
		activity.onBackPressed();

		assertFalse(activity.isFinishing());
		List<String> injected = log("Unity");
		assertEquals(5, injected.size());
		String[] actions = {"ACTION_DOWN", "ACTION_UP", "ACTION_MULTIPLE", "ACTION_DOWN", "ACTION_SCROLL"};
		for (int i = 0; i < actions.length; i++) {
			assertCarries(injected.get(i), "injectEvent", actions[i]);
		}
	}

	@Test
	public void loginTellsTheGameObject() {
		activity.Login();
		assertEquals("GameManager.OnLoginSuccess()", last(log("Unity")));
	}

	// ---- Pay

	private static String pay(String sku) {
		// Eight fields separated by semicolons, with the sku third, for example
		// gp;g;sku1;100;o1;5;0.99;USD.
		return "gp;g;" + sku + ";100;o1;5;0.99;USD";
	}

	/**
	 * Registers a viewer for the scheme so that VIEW intents such as the market purchase screen
	 * resolve.
	 */
	private void addAppThatViews(String scheme) {
		ComponentName app = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Viewer");
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme(scheme);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, view);
	}

	private void purchaseScreenReturns(int resultCode, Intent data) {
		ShadowActivity shadow = shadowOf(activity);
		// Takes the intent the activity last started and answers it as that screen's result; the
		// result comes back through onActivityResult and reaches the billing helper with the same
		// request code.
		shadow.receiveResult(shadow.getNextStartedActivity(), resultCode, data);
	}

	/**
	 * Each failure path shows its own digit as a toast and then tells the game OnPayFail.
	 */
	private void assertPayFailed(String digit) {
		assertEquals(digit, ShadowToast.getTextOfLatestToast());
		assertEquals("GameManager.OnPayFail()", last(log("Unity")));
	}

	@Test
	public void payWithoutStoreAppFails() {
		activity.Pay(pay("sku1"));
		// With no app for the market scheme, the expected toast is "8".
		assertPayFailed("8");
	}

	@Test
	public void payCancelledOrAlreadyOwnedFails() {
		addAppThatViews("market");
		activity.Pay(pay("sku2"));
		// A cancelled screen gives IabResult -1005, and the expected toast is "4".
		purchaseScreenReturns(Activity.RESULT_CANCELED, null);
		assertPayFailed("4");

		activity.Pay(pay("sku2"));
		// RESULT_OK with a nonzero RESPONSE_CODE gives IabResult 7, and the expected toast is "3".
		purchaseScreenReturns(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
		assertPayFailed("3");
	}

	@Test
	public void purchaseFailsTheSignatureCheckWithoutTheAppKey() {
		addAppThatViews("market");
		activity.Pay(pay("sku3"));
		// The purchase parses and is stored in IabHelper's held inventory under sku3 before the
		// listener runs.
		purchaseScreenReturns(Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", String.format(PURCHASE_DATA, "sku3"))
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
		// Security.verifyPurchase returns false for this signature with GoogleHelper's key, so the
		// expected toast is "6".
		assertPayFailed("6");

		// The store still holds the unconsumed purchase: it is checked again, not bought again.
		activity.Pay(pay("sku3"));
		assertPayFailed("2");
		// No purchase screen is started for the second Pay.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void consumedPurchaseSendsTheOrderToTheGame() throws Exception {
		activity.Pay(pay("sku4"));
		Purchase purchase = new Purchase(String.format(PURCHASE_DATA, "sku4"), "c2lnbmF0dXJl");
		// Calls the consume listener directly and skips the purchase screen, so no signature check
		// runs.
		activity.mConsumeFinishedListener.onConsumeFinished(purchase, new IabResult(0, "consumed"));

		String message = last(log("Unity"));
		assertTrue(message.startsWith("GameManager.OnPaySuccess("));
		// The order JSON lies between the first "(" and the closing ")" of the UnitySendMessage
		// line.
		JSONObject order = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
		assertEquals(0, order.getInt("result"));
		assertEquals("sku4", order.getString("pid"));
		assertEquals("GPA.1", order.getString("orderId"));
		assertEquals("token1", order.getString("googlePlayToken"));
		assertEquals(purchase.getOriginalJson(), order.getString("googlePlaySignatureData"));
		assertEquals("c2lnbmF0dXJl", order.getString("googlePlaySignature"));
		assertEquals("com.zenvovel.fangzhiqibing", order.getString("packageName"));

		// A failed consume with response 8 gives toast "7" and OnPayFail.
		activity.mConsumeFinishedListener.onConsumeFinished(purchase, new IabResult(8, "not owned"));
		assertPayFailed("7");
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void payNeedsEightFields() {
		// With three fields, Pay throws ArrayIndexOutOfBoundsException, and this test pins that
		// behaviour.
		activity.Pay("gp;g;sku5");
	}

	// ---- events

	@Test
	public void playerEventsCarryThePlayerToBothServices() {
		// The player from _enterGame replaces the one from _createRole, so NewGuide and Logout
		// carry z1, p1 and hero.
		activity._createRole("z0", "p0", "rookie");
		activity._enterGame("z1", "p1", "hero", 3, 1);
		activity._newGuide(7);
		activity.logout();

		String[][] events = {
				{" CreateRole ", "SERVER_ID=z0", "PLAYER_ID=p0", "NICK_NAME=rookie"},
				{" EnterGame ", "SERVER_ID=z1", "PLAYER_ID=p1", "NICK_NAME=hero", "LEVEL=3", "VIP_LEVEL=1"},
				{" NewGuide ", "SERVER_ID=z1", "PLAYER_ID=p1", "NICK_NAME=hero", "GUIDEID=7"},
				{" Logout ", "SERVER_ID=z1", "PLAYER_ID=p1", "NICK_NAME=hero"}};
		List<String> facebook = log("Facebook");
		List<String> appsFlyer = log("AppsFlyer");
		for (int i = 0; i < events.length; i++) {
			// The offset of 2 skips the sdkInitialize and activateApp lines from launch; the
			// AppsFlyer lines start at index 0.
			assertCarries(facebook.get(i + 2), events[i]);
			assertCarries(facebook.get(i + 2), "YOUR_FACEBOOK_APP_ID logEvent");
			assertCarries(appsFlyer.get(i), events[i]);
		}
	}

	@Test
	public void logEventSendsItsPairs() {
		activity._logEvent("levelUp", "a|1|b|2");
		// An empty string and null send no AppsFlyer event, so only one line is expected.
		activity._logEvent("levelUp", "");
		activity._logEvent("levelUp", null);

		List<String> appsFlyer = log("AppsFlyer");
		assertEquals(1, appsFlyer.size());
		assertCarries(appsFlyer.get(0), "trackEvent levelUp ", "a=1", "b=2");
	}

	@Test
	public void chargeFinishedLogsThePurchase() {
		activity.OnChargeFinished("t1", "gem", "USD", "100");
		// Facebook receives the amount as 100.0, while AppsFlyer receives the revenue as the given
		// text, 100.
		assertCarries(last(log("Facebook")), "logPurchase 100.0 USD ", "fb_content_id=t1", "fb_content_type=gem");
		assertCarries(last(log("AppsFlyer")), "trackEvent af_purchase ", "af_revenue=100", "af_currency=USD");

		try {
			// Currency.getInstance rejects "NOPE" with IllegalArgumentException.
			activity.OnChargeFinished("t2", "gem", "NOPE", "100");
			fail();
		} catch (IllegalArgumentException expected) {
			// The counts stay at three Facebook lines (two from launch, one purchase) and one
			// AppsFlyer line, so the bad call logs nothing to either service.
			assertEquals(3, log("Facebook").size());
			assertEquals(1, log("AppsFlyer").size());
		}
	}

	// ---- device details, settings, store page and activity results

	@Test
	public void googleInitReportsTheAppAndAStableAdvertisingId() throws Exception {
		JSONObject details = new JSONObject(activity.googleInit());
		assertEquals("1.0", details.getString("app_version"));
		assertFalse(details.getString("rdid").isEmpty());
		// AdvertisingIdClient keeps the id in SharedPreferences after the first call, so a second
		// call returns the same rdid.
		assertEquals(details.getString("rdid"), new JSONObject(activity.googleInit()).getString("rdid"));
	}

	@Test
	public void deviceIdsComeFromTheDevice() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setDeviceId("356938035643809");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("356938035643809", activity._imei());
		assertEquals("9774d56d682e549c", activity._androidid());

		// Without READ_PHONE_STATE, _imei answers with an empty string instead of throwing.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals("", activity._imei());
	}

	@Test
	public void channelSettingsForUnity() {
		// _trackKey and _trackChannel are both empty, which leaves the two trailing separators.
		assertEquals("idleSummoner|idleSummoner|android|zghyLogin|upOrderToZghy|YOUR_BUGLY_APP_ID||",
				String.join("|", activity._zoneTag(), activity._channel(), activity._subChannel(), activity.loginUrl(),
						activity.payCheckUrl(), activity._buglyAppid(), activity._trackKey(), activity._trackChannel()));
		assertTrue(activity.needCheckPay());
		assertFalse(activity._SDKQuit() || activity.enableSDK());
	}

	@Test
	public void gameUpdateOpensTheUrlOrTheStorePage() {
		activity._gameUpdate("https://example.com/update");
		assertEquals(Uri.parse("https://example.com/update"), shadowOf(activity).getNextStartedActivity().getData());
		// An empty URL opens the market details page for the package.
		activity._gameUpdate("");
		assertEquals(Uri.parse("market://details?id=com.zenvovel.fangzhiqibing"),
				shadowOf(activity).getNextStartedActivity().getData());

		// From here on, startActivity throws for an intent that no app resolves.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity._gameUpdate(null);
		// With no viewer for either market or https, nothing is started and the call does not
		// throw.
		assertNull(shadowOf(activity).getNextStartedActivity());
		addAppThatViews("https");
		activity._gameUpdate(null);
		// With an https viewer present, the store page falls back to the Play web URL.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvovel.fangzhiqibing"),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void activityResultsReachTheirHandlers() {
		// Request code 10002 goes to the sign-in handler, which reads the account id and display
		// name from the intent extras and logs them.
		activity.onActivityResult(10002, Activity.RESULT_OK, new Intent()
				.putExtra(GoogleSignInAccount.ID, "42").putExtra(GoogleSignInAccount.DISPLAY_NAME, "Ann"));
		assertTrue(log("SignInLog").contains("用户Id是:42"));
		assertTrue(log("SignInLog").contains("用户名是:Ann"));

		activity.onActivityResult(10002, Activity.RESULT_CANCELED, null);
		// A cancelled result with null data logs the "no Intent" status.
		assertEquals("没有成功no Intent", last(log("SignInLog")));

		int signInLines = log("SignInLog").size();
		activity.onActivityResult(10001, Activity.RESULT_OK, null);
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		// Neither request code adds a sign-in line.
		assertEquals(signInLines, log("SignInLog").size());
	}
}
