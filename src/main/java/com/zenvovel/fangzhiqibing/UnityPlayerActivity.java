/*
 * Hosts the Unity player as an Android activity, passes lifecycle, input and memory events to it,
 * and offers methods the game calls for device info, analytics and Google Play purchases. Results
 * go back to Unity through UnitySendMessage to the object and method names stored by _init, so
 * _init has to run before Login or Pay report anything. A purchase runs as a chain of callbacks:
 * Pay stores the product id in pid, and googleIABInit sets up IabHelper and queries inventory. An
 * owned item is then verified and consumed, while a new one goes through the purchase flow, whose
 * result arrives in onActivityResult. A successful consume sends a JSON receipt, and the player
 * fields set by _enterGame are reused by later events.
 */
package com.zenvovel.fangzhiqibing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.GameMill.Utils.GoogleHelper;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.googlepay.android.billing.util.IabHelper;
import com.googlepay.android.billing.util.IabResult;
import com.googlepay.android.billing.util.Inventory;
import com.googlepay.android.billing.util.Purchase;
import com.googlepay.android.billing.util.Security;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Created in onCreate and used by the lifecycle and input overrides, so those rely on onCreate
	 * having run.
	 */
	protected UnityPlayer mUnityPlayer;

	/**
	 * When true, billing setup turns on IabHelper debug logging.
	 */
	private boolean isTest=false;
	
	/**
	 * Name of the Unity receiver object; the fields below hold the method names on it for login
	 * and payment callbacks, all set together by _init.
	 */
	private String gameObj;
	private String loginSuccess;
	private String loginFail;
	private String paySuccess;
	private String payFail;
	private String logout;
	/**
	 * Set by _enterGame and attached to the NewGuide and Logout events; they stay null until
	 * _enterGame runs.
	 */
	private String playerId;
	private String playerName;
	private String zone;

	/**
	 * Request code for the purchase flow; onActivityResult matches it to hand the result to
	 * IabHelper.
	 */
	private static final int RC_REQUEST = 10001;
	private CallbackManager callbackManager;

	/**
	 * The title-bar request comes first because Android accepts window features only before
	 * content is added; the Unity player then becomes the whole content view and takes focus so
	 * key events reach it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Asks for a 32-bit window surface without an alpha channel.
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// The Facebook SDK is initialised with the application context before app activation is
		// logged for this activity.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent calls see the newest one rather than the
		// launching intent.
		this.setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Shuts Unity down, then releases the billing helper if a purchase created one.
		mUnityPlayer.quit();
		if (iabHelper != null) iabHelper.dispose();

		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();

		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();

		mUnityPlayer.resume();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level is passed on; lighter trim levels are ignored.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();

		// Only multiple-key events are injected here; other actions take normal Activity dispatch.
		if (action == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Stores the Unity receiver object and callback method names; Login, PaySuccess and PayFailure
	 * send to these, so this must be called first.
	 */
	public void _init(String obj, String login_success, String login_fail, String pay_success, String pay_fail, String login_out)
	{
		gameObj = obj;
		loginSuccess = login_success;
		loginFail = login_fail;
		paySuccess = pay_success;
		payFail = pay_fail;
		logout = login_out;

	}




	/**
	 * Builds a JSON string of device and app details; if the package lookup throws, keys added
	 * before it are kept and the rest, including the advertising id, are skipped.
	 */
	public String googleInit()
	{

		JSONObject obj = new JSONObject();
		try {
			// With release 11 this gives "Android11", with no space.
			obj.put("osAndVersion","Android"+ Build.VERSION.RELEASE);
			obj.put("locale", Locale.getDefault().toString());
			obj.put("device",Build.MODEL);
			obj.put("build","Build/" + Build.ID);
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			obj.put("app_version",packageInfo.versionName);
			obj.put("os_version",Build.VERSION.RELEASE);
			obj.put("rdid",getAdvertisingID());

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}

		return obj.toString();
	}



	/**
	 * Returns the advertising id, or an empty string when the lookup throws one of the caught
	 * exceptions and adInfo stays null.
	 */
	public String getAdvertisingID()
	{
        AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo( UnityPlayer.currentActivity );
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}

		return adInfo == null ? "" : adInfo.getId();
	}

	/**
	 * These getters return fixed strings compiled into the class rather than reading any
	 * configuration.
	 */
	public String _trackKey()
	{
		return "";
	}
	
	public String _trackChannel(){
		return "";
	}
	
	public String _buglyAppid(){
		return "YOUR_BUGLY_APP_ID";
	}

	public String _zoneTag(){
			return "idleSummoner";
	}

	public String _channel()
	{
		return "idleSummoner";
	}
	
	public String _subChannel(){
		return "android";
	}

	/**
	 * Returns the telephony device id, or an empty string when reading it throws.
	 */
	public String _imei() {
		return getDeviceId(this);
	}

	/**
	 * Sends an AppsFlyer event built from a pipe-separated payload; a null or empty payload sends
	 * nothing.
	 */
	public void _logEvent(String event,String payload) {
		if(payload == null || payload.equals(""))
			return;
		
		// payload 格式: key|value|key|value...
		StringTokenizer st = new StringTokenizer(payload, "|");
		int count = st.countTokens();
		if(count > 0){

            Map<String, Object> params = new HashMap<String, Object>();
            // Each pass reads a key then a value, so the payload needs an even number of tokens;
            // "level|5|vip|2" gives 4 tokens and the map {level=5, vip=2} with string values, and
            // empty tokens such as in "a||b" are skipped by StringTokenizer.
            for( int i = 0; i < count ; i += 2) {
                params.put( st.nextToken(), st.nextToken() );
            }
            AppsFlyerLib.getInstance().trackEvent(this, event, params);
		}
	}
	
	
	public TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Any exception while reading the id leaves the empty default; the result is also printed to
	 * standard output.
	 */
	public String getDeviceId(Context context) {
		String mDeviceId = "";
		try {
			mDeviceId = getTelephonyManager(context).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("mDeviceId=" + mDeviceId + " ");

		return mDeviceId;
	}
	
	
	public String _androidid() {
		return getAndroidID(this);
	}
	
	/**
	 * Reads Settings.Secure.ANDROID_ID, falling back to the empty string if the lookup throws.
	 */
	private String getAndroidID(Context context) {
		String android_id = "";

		try {
			android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return android_id;
	}
	
	/**
	 * Fixed values returned to the caller; needCheckPay always answers true.
	 */
	public String loginUrl(){
		return "zghyLogin";

	}
	public boolean needCheckPay(){
		return true;
	}
	
	public String payCheckUrl(){
		return "upOrderToZghy";
	}

	/**
	 * Logs the same CreateRole event to Facebook and AppsFlyer with identical keys; unlike
	 * _enterGame it does not store the values.
	 */
	public void _createRole(String zone, String playerId, String playerName) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this, FACEBOOK_APP_ID);
        Bundle params = new Bundle();
        params.putString( "SERVER_ID", zone );
        params.putString( "PLAYER_ID", playerId );
        params.putString( "NICK_NAME", playerName );
		logger.logEvent( "CreateRole", params );

		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("SERVER_ID", zone);
		eventValue.put("PLAYER_ID", playerId);
		eventValue.put("NICK_NAME", playerName);

		AppsFlyerLib.getInstance().trackEvent(this, "CreateRole", eventValue);

	}

	/**
	 * Stores zone, player id and name for later events, then logs EnterGame to both services with
	 * level and VIP level added as integers.
	 */
	public void _enterGame(String zone, String playerId, String playerName, int level,int vipLevel) {

        this.zone = zone;

        this.playerId = playerId;

		this.playerName = playerName;

        AppEventsLogger logger = AppEventsLogger.newLogger(this, FACEBOOK_APP_ID);

        Bundle params = new Bundle();

        params.putString( "SERVER_ID", zone );

        params.putString( "PLAYER_ID", playerId );

                params.putString( "NICK_NAME", playerName );

        params.putInt( "LEVEL", level );

		params.putInt( "VIP_LEVEL", vipLevel );

		logger.logEvent( "EnterGame", params );


		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("SERVER_ID", zone);
		eventValue.put("PLAYER_ID", playerId);
		eventValue.put("NICK_NAME", playerName);
		eventValue.put("LEVEL", level);
		eventValue.put("VIP_LEVEL", vipLevel);
		AppsFlyerLib.getInstance().trackEvent(this, "EnterGame", eventValue);

	}

	/**
	 * Uses the player fields from the last _enterGame call; before that call they are null in both
	 * events.
	 */
	public void _newGuide(int guideId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this, FACEBOOK_APP_ID);
        Bundle params = new Bundle();
        params.putString( "SERVER_ID", zone );
        params.putString( "PLAYER_ID", playerId );
        params.putString( "NICK_NAME", playerName );
        params.putInt( "GUIDEID", guideId );
		logger.logEvent( "NewGuide", params );

		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("SERVER_ID", zone);
		eventValue.put("PLAYER_ID", playerId);
		eventValue.put("NICK_NAME", playerName);
		eventValue.put("GUIDEID",guideId);
		AppsFlyerLib.getInstance().trackEvent(this, "NewGuide", eventValue);
	}





	/**
	 * Reports login success at once with an empty payload; no account check happens here.
	 */
	public void Login()
	{
		UnityPlayer.UnitySendMessage(gameObj, loginSuccess, "");
	}
	
	/**
	 * A null or empty url opens this package's store page through the market: scheme.
	 * If no app opens it, the store's web page is opened instead.
	 */
	public void _gameUpdate(final String url)
    {
		// The package name is read on the calling thread and captured for the UI-thread runnable,
		// which also builds the fallback web URL from it.
		final String appPackageName = UnityPlayer.currentActivity.getPackageName();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                try {
                    if (url != null && !url.isEmpty()) {
                        UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    } else {
                        UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + appPackageName)));
                    }
                } catch (ActivityNotFoundException anfe) {
                    try {
                        UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        // If the web page cannot be opened either, the failure is only logged.
                        Log.w("Unity", "No app opens the update page", e);
                    }
                }
            }
        });
    }
	

	/**
	 * The empty body, without a call to super, means this path does not finish the activity.
	 */
	@Override
	public void onBackPressed() {

			
	}
	
	/**
	 * _SDKQuit and enableSDK both answer false to the game.
	 */
	public boolean _SDKQuit()
	{
		return false;
	}
	
	public boolean enableSDK()
	{
		return false;
	}


	/**
	 * productId is a semicolon-joined record of at least eight fields, or indexing throws; field 2
	 * becomes pid, so "gp;g1;sku_gem;100;o1;5;0.99;USD" sets pid to sku_gem before billing setup
	 * starts.
	 */
	public void Pay(String productId)
	{

		String[] params = productId.split(";");

		String googlePlayProductId = params[0];
		String gameProductId = params[1];
		pid = params[2];
		String goldCount = params[3];
		String orderId = params[4];
		String level = params[5];
		String price = params[6];
		String currency = params[7];



		// 谷歌支付流程， 1:初始化
		googleIABInit();

	}


	// ---- 谷歌支付

	private IabHelper iabHelper;
	/**
	 * Product id of the purchase in progress, shared by the inventory, purchase and receipt
	 * callbacks; each Pay call overwrites it.
	 */
	private String pid;

	/**
	 * Runs on the UI thread; without a store client it fails at once, otherwise any earlier helper
	 * is disposed before a new one is built with the key from GoogleHelper.
	 */
	private void googleIABInit()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				if(haveGoogleMarketClient()==false){
					// Each failure point shows a different one-character toast and then sends
					// payFail to Unity with an empty payload.
					Toast.makeText(getApplication(), "8", Toast.LENGTH_SHORT).show();
					PayFailure();
					return;
				}
				if (iabHelper != null) iabHelper.dispose();
				iabHelper = new IabHelper(UnityPlayer.currentActivity, GoogleHelper.checkBase64PublicKey());
				if (isTest){
					iabHelper.enableDebugLogging(true);
				}

				iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(final IabResult result) {
						if (!result.isSuccess()) {
							Toast.makeText(getApplication(), "9", Toast.LENGTH_SHORT).show();
							PayFailure();
							return;
						}

						// Setup must succeed before the inventory query; the query result decides
						// between consuming and buying.
						iabHelper.queryInventoryAsync(mGotInventoryListener);

					}
				});
			}
		});
	}

	/**
	 * An already owned pid is signature-checked and consumed, so it is delivered now instead of a
	 * new purchase starting; otherwise the purchase flow launches with RC_REQUEST and its result
	 * comes back through onActivityResult.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
			if (result.isFailure()) {
				Toast.makeText(getApplication(), "1", Toast.LENGTH_SHORT).show();
				PayFailure();
			} else {
				if (inventory.hasPurchase(pid)) {
					Purchase purchase = inventory.getPurchase(pid);
					if (!Security.verifyPurchase(GoogleHelper.checkBase64PublicKey(), purchase.getOriginalJson(), purchase.getSignature())) {
						Toast.makeText(getApplication(), "2", Toast.LENGTH_SHORT).show();
						PayFailure();
						return;
					}
					googleIABConsume(purchase);
				} else {
					iabHelper.launchPurchaseFlow(UnityPlayer.currentActivity, pid, RC_REQUEST, mPurchaseFinishedListener);
				}

			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
			if (result.isFailure()) {
				// Response 7, and messages containing "-1005:" after their first character, get
				// their own toasts; a match at index 0 falls to the general branch, and every
				// branch ends in PayFailure.
				if (result.getResponse() == 7) {
					Toast.makeText(getApplication(), "3", Toast.LENGTH_SHORT).show();
					PayFailure();
				} else if (result.getMessage().indexOf("-1005:") > 0) {
					Toast.makeText(getApplication(), "4", Toast.LENGTH_SHORT).show();
					PayFailure();
				} else {
					Toast.makeText(getApplication(), "5", Toast.LENGTH_SHORT).show();
					PayFailure();
				}
				return;
			}

			// A new purchase is verified against the same public key before consuming; a bad
			// signature reports failure and the purchase is not consumed.
			if (!Security.verifyPurchase(GoogleHelper.checkBase64PublicKey(), purchase.getOriginalJson(), purchase.getSignature())) {
				Toast.makeText(getApplication(), "6", Toast.LENGTH_SHORT).show();
				PayFailure();
				return;
			}
			googleIABConsume(purchase);
		}
	};

	/**
	 * Checks whether any activity handles a market: search link; the query text does not matter,
	 * only whether the link resolves.
	 */
	private boolean haveGoogleMarketClient()
	{
		Intent marketIntent = new Intent();
		marketIntent.setAction(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://search?q=foo"));
		PackageManager pkManager = getPackageManager();
		List<ResolveInfo> activities = pkManager.queryIntentActivities(marketIntent, 0);
		boolean haveGoogle = activities.size() > 0;
		return haveGoogle;
	}

	/**
	 * Posts the consume call to the UI thread; its outcome goes to mConsumeFinishedListener.
	 */
	private void googleIABConsume(final Purchase purchase)
	{

		// 消耗订单

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		});
	}

	/**
	 * Unity hears of success only after consumption succeeds; a failed consume reports payFail
	 * instead.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(final Purchase purchase, final IabResult result) {
			if (result.isSuccess()) {
				notifyUnityIAPResult(purchase);
			} else {
				Toast.makeText(getApplication(), "7", Toast.LENGTH_SHORT).show();
				PayFailure();
			}
		}
	};

	/**
	 * Builds the receipt with result 0, the stored pid and the purchase's order id, token, signed
	 * data, signature and package name; if building throws, only a log line is written and Unity
	 * gets neither callback.
	 */
	private void notifyUnityIAPResult(Purchase purchase)
	{
		JSONObject obj = new JSONObject();

		try {
			obj.put("result", 0);

			obj.put("orderId", purchase.getOrderId());
			obj.put("pid", pid);

			obj.put("googlePlayToken", purchase.getToken());
			obj.put("googlePlaySignatureData", purchase.getOriginalJson());
			obj.put("googlePlaySignature", purchase.getSignature());
			obj.put("packageName", purchase.getPackageName());
			PaySuccess(obj.toString());

		} catch (JSONException e) {
			Log.e("error:", e.getMessage());
		}
	}


	private void PaySuccess(String orderInfo)
	{
		UnityPlayer.UnitySendMessage(gameObj, paySuccess, orderInfo);
	}

	private void PayFailure()
	{
		UnityPlayer.UnitySendMessage(gameObj, payFail, "");
	}




	public void OnRegister(String accountId)
	{

	}
	
	public void OnLogin(String accountId)
	{

	}
	
	public void OnCharging(String transID,String currencyType,String amount)
	{

	}
	
	
	/**
	 * amount must parse as a number and currencyType must be an ISO 4217 code, or parsing and
	 * Currency.getInstance throw; with amount "4.99", Facebook gets 4.99 as both item count and
	 * purchase value, while AppsFlyer gets the string "4.99" as revenue.
	 */
	public void OnChargeFinished(String transID,String goodID,String currencyType,String amount)
	{
        // for facebook
        Bundle params = new Bundle();
        params.putFloat( "fb_num_items", Float.parseFloat(amount) );
        params.putString( "fb_content_type", goodID );
        params.putString( "fb_content_id", transID );
        params.putString( "fb_currency", currencyType );
        AppEventsLogger logger = AppEventsLogger.newLogger(this, FACEBOOK_APP_ID);
        logger.logPurchase( BigDecimal.valueOf(Double.parseDouble( amount )), Currency.getInstance(currencyType), params);


        // for af
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", amount);

        eventValue.put("af_content_type", goodID);
        eventValue.put("af_content_id", transID);
        eventValue.put("af_currency", currencyType);
        AppsFlyerLib.getInstance().trackEvent(this, "af_purchase", eventValue);
	}
	
	public void openUserCenter()
	{

	}
	
	/**
	 * Logs Logout with the player fields from _enterGame to both services; it does not clear them
	 * or notify Unity.
	 */
	public void logout()
	{
        AppEventsLogger logger = AppEventsLogger.newLogger(this, FACEBOOK_APP_ID);
        Bundle params = new Bundle();
        params.putString( "SERVER_ID", zone );
        params.putString( "PLAYER_ID", playerId );
        params.putString( "NICK_NAME", playerName );
        logger.logEvent( "Logout", params );



		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("SERVER_ID", zone);
		eventValue.put("PLAYER_ID", playerId);
		eventValue.put("NICK_NAME", playerName);
		AppsFlyerLib.getInstance().trackEvent(this, "Logout", eventValue);


	}

	private final static String app_id = "YOUR_APP_ID";
	/**
	 * Application id passed to each AppEventsLogger.newLogger call in this class.
	 */
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Routes by request code: the Facebook callback manager sees every result when it is set,
	 * sign-in results are parsed for a Google account, and purchase results go to IabHelper,
	 * falling back to the default handler when the helper is absent or declines them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode,	Intent intent) {
		if(callbackManager != null) {
			callbackManager.onActivityResult(requestCode, responseCode, intent);
		}
		if(requestCode == RC_SIGN_IN){
			super.onActivityResult(requestCode, responseCode, intent);
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
			handleSignInResult(result);
		} else if(requestCode == RC_REQUEST){
			if(iabHelper == null)
			{
				super.onActivityResult(requestCode, responseCode, intent);
				return;
			}

			if(iabHelper.handleActivityResult(requestCode, responseCode, intent))
			{
				return;
			}
			else
			{
				super.onActivityResult(requestCode, responseCode, intent);
				return;
			}
		} else {
			super.onActivityResult(requestCode, responseCode, intent);
		}

	}


	private static final String PERMISSION = "public_profile";

	/*
   * ****************android google signIn ******************
   */

	private boolean hasLogin;

	/**
	 * Must differ from RC_REQUEST so onActivityResult can tell sign-in results from purchase
	 * results.
	 */
	private static int RC_SIGN_IN = 10002;
	/**
	 * Logs the outcome and sets hasLogin only when the result succeeded and carries an account;
	 * failures leave hasLogin unchanged.
	 */
	private void handleSignInResult(GoogleSignInResult result ) {
		Log.i("SignInLog", "handleSignInResult:" + result.isSuccess());
		if (result.isSuccess()) {
			Log.i("SignInLog", "成功");
			// 登录成功
			GoogleSignInAccount acct = result.getSignInAccount();
			if (acct != null) {
				Log.i("SignInLog", "用户名是:" + acct.getDisplayName());
				Log.i("SignInLog", "用户email是:" + acct.getEmail());
				Log.i("SignInLog", "用户头像是:" + acct.getPhotoUrl());
				Log.i("SignInLog", "用户Id是:" + acct.getId());
				hasLogin = true;
			}
		} else {
			Log.i("SignInLog", "没有成功"+result.getStatus());
		}
	}

	/**
	 * onRestart and onStop only pass through to Activity; Unity pause and resume happen in onPause
	 * and onResume.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
