/*
 * Hosts the Unity game on Android. It sets up analytics, social login, push messaging and a
 * network result callback, then offers many public bubble_* methods that the game side calls to
 * read device facts, log events, open links, drive ads and encrypt strings. onCreate runs these
 * setup steps in a fixed order and shows a loading overlay, which either bubble_hideSplashPage or
 * a ten-second timer dismisses. Results go back to Unity through UnityPlayer.UnitySendMessage:
 * lifecycle changes, login outcomes, AppState callback results and the share-window state on
 * resume. Methods that touch UI or ad SDKs post their work with runOnUiThread, while device
 * queries run on the caller's thread and return directly.
 */
package com.bridalix.bubble;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import ads.InterstitialAdManager;
import app.analytics.Analytics;
import app.callback.ResultCallback;
import app.config.AppState;
import app.crypto.EncryptedPrefs;
import app.sdk.LoginListener;
import app.sdk.SocialLogin;
import app.model.UserInfo;
import app.ads.AdManager;
import codec.StringDecoder;
import app.util.AppNetUtil;
import app.util.DeviceUtils;
import app.util.FacebookEvents;
import app.util.VibrationUtils;

import java.util.Locale;
import java.util.Map;

/**
 * Extends a same-named activity from another package and inherits from it the mUnityPlayer view,
 * which is used here for the loading overlay and its delayed dismissal.
 */
public class UnityPlayerActivity extends com.mopub.UnityPlayerActivity {
    /**
     * Tag for the Log calls in this class, except the two crypto error logs, which decode their
     * own tag.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created in initNetWork and unregistered in onDestroy when non-null.
     */
    public BubbleNetworkChangedReceiver networkChangedReceiver;

    private boolean isShowingBanner = false;

    /**
     * Built by initLogin during onCreate. bubble_facebookLogin and bubble_googleLogin use it
     * without a null check, so they depend on onCreate having run. onActivityResult forwards
     * sign-in results to it.
     */
    public SocialLogin mLoginModule;
    /**
     * Stays null until the first bubble_sendUID runs on the UI thread. bubble_openIronsource and
     * bubble_openTayjor check it and do nothing while it is null.
     */
    private AdManager mOfferWall;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        UMGameAgent.init(this);

        calculateLauncherPage();
        // Starts a named timing that bubble_hideSplashPage ends with Analytics.endTiming,
        // measuring from launch until the game asks to hide the splash page.
        Analytics.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
        // Publishes this activity to shared AppState before login, network and Firebase setup run.
        AppState.setActivity(this);
        initLogin();
        initAccountCheck();

        // Handles the push payload of the launching intent; intents delivered later arrive through
        // onNewIntent.
        receiverPushMessage(getIntent());
        initNetWork();
        initFireBase();
        // Restores the stored user id into the static App.UID, defaulting to an empty string when
        // nothing was saved. bubble_sendUID later overwrites the field and saves a new value.
        App.UID = DeviceUtils.getString(this, StringDecoder.decode(new byte[]{}, ""), "");

        initAd();
        // The overlay is shown over the Unity view. The posted runnable dismisses it after 10000
        // ms even if the game never calls bubble_hideSplashPage, and whichever path runs second
        // also calls dismiss.
        LoadingOverlay.getInstance().show(this, mUnityPlayer);
        // Fallback: dismiss the loading overlay after 10 seconds.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingOverlay.getInstance().dismiss();
            }
        }, 10000);
        statisticsOsArch();

        initFBEvent();
    }

    /**
     * Initialises the Facebook SDK with the application context and activates app-event logging
     * against App.instance. It runs last in onCreate.
     */
    private void initFBEvent() {
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        FacebookSdk.F(true);
        AppEventsLogger.activateApp(App.instance);

}

    /**
     * Requests the push instance id asynchronously. Only a success listener is attached, so when
     * the request fails nothing is logged or stored.
     */
    private void initFireBase() {
        com.google.firebase.messaging.FirebaseMessaging.getInstance().E(true);
        com.google.firebase.messaging.FirebaseMessaging.getInstance().eq(StringDecoder.decode(new byte[] {}, ""));
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                // The listener is registered as a raw OnSuccessListener, so the result arrives as
                // Object and is cast to InstanceIdResult here.
                onInstanceIdResult((com.google.firebase.iid.InstanceIdResult) obj);
            }


            public void onInstanceIdResult(com.google.firebase.iid.InstanceIdResult instanceIdResult) {
                // On success the token is logged and saved through DeviceUtils, so it outlives
                // this activity in stored preferences.
                String token = instanceIdResult.getToken();
                Log.e(TAG, StringDecoder.decode(new byte[] {}, ""));
                DeviceUtils.saveString(UnityPlayerActivity.this, StringDecoder.decode(new byte[] {}, ""), token);

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newer intent instead of the launch
        // intent.
        setIntent(intent);
        receiverPushMessage(intent);

    }

    /**
     * Builds a label from an architecture tag followed by Build.MODEL and reports it as one
     * analytics event. The default tag is replaced by a second one when the device is on Lollipop
     * or later and lists at least one 64-bit ABI, and by a third if that check throws. The model
     * is appended only when it is non-empty.
     */
    private void statisticsOsArch() {
        String osArch = StringDecoder.decode(new byte[] {}, "");

        try {
            // Build.SUPPORTED_64_BIT_ABIS exists only from API 21. The && short-circuits, so older
            // devices never read the field.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (Build.SUPPORTED_64_BIT_ABIS.length > 0)) {
                osArch = StringDecoder.decode(new byte[] {}, "");
            }
        } catch (Exception e) {
            osArch = StringDecoder.decode(new byte[] {}, "");
        }


        if (!TextUtils.isEmpty(Build.MODEL)) {
            osArch += Build.MODEL;
        }
        Analytics.onEvent(this, StringDecoder.decode(new byte[] {}, ""), osArch);
    }

    /**
     * Reads one string extra from the intent and only logs it when present. A missing extra gives
     * null and nothing happens.
     */
    private void receiverPushMessage(Intent intent) {
        // Get data
        String pushMessage = intent.getStringExtra(StringDecoder.decode(new byte[] {}, ""));
        if (pushMessage != null) {
            Log.d(TAG, StringDecoder.decode(new byte[] {}, "") + pushMessage);
        }

    }

    /**
     * The receiver gets this activity as its context. The AppState callback forwards each result
     * string unchanged to a fixed Unity object and method.
     */
    private void initNetWork() {
        networkChangedReceiver = new BubbleNetworkChangedReceiver(this);
        AppState.setCallback(new ResultCallback() {

            @Override
            public void onResult(String result) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unity is notified before the superclass's own teardown runs.
        unityOnLifecycle(StringDecoder.decode(new byte[] {}, ""));
        super.onDestroy();

        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        unityOnLifecycle(StringDecoder.decode(new byte[] {}, ""));

        // IronSource expects its pause and resume hooks from the hosting activity's lifecycle,
        // paired here with onResume.
        IronSource.onPause(this);
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        unityOnLifecycle(StringDecoder.decode(new byte[] {}, ""));
        UMGameAgent.onResume(this);
        // Runs the one-shot resume event check on each resume; once its flag is cleared, later
        // resumes log nothing.
        calculateOnResume();
        // When a share window is open, Unity receives the result of isShareWindowOpen, read a
        // second time for the message, and then ShareHelper.recycle is called.
        if (ShareHelper.isShareWindowOpen()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), String.valueOf(ShareHelper.isShareWindowOpen()));
            ShareHelper.recycle();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[] {}, ""));

    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[] {}, ""));
    }

    /**
     * Picks one of two analytics events from a stored flag that defaults to true. The first call
     * logs the first event and writes false, so every later launch logs the second event.
     */
    public void calculateLauncherPage() {
        if (DeviceUtils.getBoolean(this, StringDecoder.decode(new byte[] {}, ""), true)) {
            Analytics.onEvent(this, StringDecoder.decode(new byte[] {}, ""));
            DeviceUtils.saveBoolean(this, StringDecoder.decode(new byte[] {}, ""), false);
        } else {
            Analytics.onEvent(this, StringDecoder.decode(new byte[] {}, ""));
        }
    }

    /**
     * Reads a flag that defaults to true. While it is true, an event is logged and the flag is set
     * to false, so the event fires only once across resumes.
     */
    public void calculateOnResume() {
        if (DeviceUtils.getBoolean(this, StringDecoder.decode(new byte[] {}, ""), true)) {
            Analytics.onEvent(this, StringDecoder.decode(new byte[] {}, ""));
            DeviceUtils.saveBoolean(this, StringDecoder.decode(new byte[] {}, ""), false);
        }

    }

    /**
     * Every lifecycle override calls this with its own label, which is sent as the message body to
     * a fixed Unity object and method.
     */
    public void unityOnLifecycle(String lifecycle) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), lifecycle);

    }

    /**
     * Creates the social-login module with the cache file name from AppConstants. It then sets a
     * listener that turns each login outcome into JSON for Unity on the UI thread.
     */
    private void initLogin() {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        mLoginModule = new SocialLogin(this, AppConstants.cacheFileName);

        mLoginModule.setListener(new LoginListener() {

            @Override
            public void onLoginSuccess(final String type, final String id) {
                // A success with an empty or null type sends nothing to Unity at all.
                if (!TextUtils.isEmpty(type)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // msg stays an empty string when FirebaseAuth has no current user. In
                            // that case Unity receives an empty message instead of JSON, even
                            // though the login succeeded.
                            String msg = "";
                            UserInfo userInfo = new UserInfo();
                            userInfo.setType(type);
                            userInfo.setId(id);
                            userInfo.setSuccess(true);
                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            if (firebaseUser != null) {

                                userInfo.setName(firebaseUser.getDisplayName());
                                userInfo.setEmail(firebaseUser.getEmail());
                                if (firebaseUser.getPhotoUrl() != null) {
                                    // The photo URL, when present, is stored through setPhone.
                                    userInfo.setPhone(firebaseUser.getPhotoUrl().toString());
                                }
                                msg = new Gson().toJson(userInfo);
                            }
                            Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + msg);
                            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), msg);
                        }
                    });
                }
            }

            @Override
            public void onLoginError(final String type, final String msg) {
                // Only a UserInfo with success false is serialised for Unity. The provider's error
                // text goes to the log only.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setSuccess(false);
                        String message = new Gson().toJson(userInfo);
                        Log.v(TAG, StringDecoder.decode(new byte[] {}, "") + message + StringDecoder.decode(new byte[] {}, "") + msg);
                        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), message);
                    }
                });
            }
        });
    }


    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[] {}, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Sign-in activities started by the login module return here, and the result is passed on
        // to it after the superclass sees it.
        super.onActivityResult(requestCode, resultCode, data);
        if (mLoginModule != null) {
            mLoginModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This getter and the ones after it delegate to AppNetUtil, DeviceHelper, Locale or
     * FirebaseAuth and return on the caller's thread, with no caching in this class.
     */
    public boolean bubble_isNetworkAvailable() {
        return AppNetUtil.isNetworkAvailable(this);
    }

    public int bubble_ver_code() {
        return DeviceHelper.getVersionCode();
    }

    public String bubble_pg() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    public boolean bubble_debug() {
        return DeviceHelper.isValidBuild();
    }

    public String bubble_lang() {
        return DeviceHelper.getLocale();
    }

    public String bubble_ver() {
        // getPlaceholderString is called twice, once for the log and once for the returned value.
        Log.e(TAG, DeviceHelper.getPlaceholderString());
        return DeviceHelper.getPlaceholderString();
    }

    public String bubble_dev_fac() {
        return DeviceHelper.getManufacturer();
    }

    public String bubble_channel() {
        return DeviceHelper.getDefaultId();
    }

    public int bubble_sdk_int() {
        return DeviceHelper.getSdkVersion();
    }

    public String bubble_dev_model() {
        return DeviceHelper.getModel();
    }

    public String bubble_network() {
        return DeviceHelper.getDeviceId();
    }

    public boolean bubble_isRoot() {
        return DeviceHelper.isRoot();
    }

    public String bubble_os_ver() {
        return DeviceHelper.getDefaultValue();
    }

    public boolean bubble_isProxy() {
        return DeviceHelper.isProxy();
    }

    public boolean bubble_isVPN() {
        return DeviceHelper.isEmulator();
    }

    public String bubble_umid() {
        return DeviceHelper.getUtdid();
    }

    public String bubble_aid() {
        return DeviceHelper.getAndroidId();
    }

    public String bubble_hash() {
        return DeviceHelper.getSignatureHash();
    }

    /**
     * Returns the country of the JVM default locale, which is an empty string when that locale has
     * no country.
     */
    public String bubble_getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Checked live on each call, so it reflects sign-out by bubble_firebaseSignOut at once.
     */
    public boolean bubble_firebaseIsLogin() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;

    }

    public void bubble_firebaseSignOut() {
        FirebaseAuth.getInstance().signOut();

    }

    public void bubble_facebookLogin() {
        mLoginModule.loginWithFacebook();
    }

    public void bubble_googleLogin() {
        mLoginModule.loginWithGoogle();
    }

    /**
     * Returns the stored value, or an empty string when nothing has been saved.
     */
    public String bubble_getFirebaseToken() {

        return DeviceUtils.getString(this, StringDecoder.decode(new byte[] {}, ""), "");

    }

    public String bubble_getAdWords() {
        return DeviceUtils.getString(this, StringDecoder.decode(new byte[] {}, ""), "");

    }

    public void bubble_clearAdWords() {
        // Clears by writing an empty string, so the getter above then returns that empty string.
        DeviceUtils.saveString(this, StringDecoder.decode(new byte[] {}, ""), "");
    }

    /**
     * On the UI thread, passes the feedback email and body resolved from resources, the subject as
     * a resource id, the current App.INVITE_CODE and the caller's type.
     */
    public void bubble_feedback(final String type) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                DeviceHelper.shareFeedback(UnityPlayerActivity.this, UnityPlayerActivity.this.getString(R.string.feedback_email), R.string.feedback_subject,
                        UnityPlayerActivity.this.getString(R.string.feedback_text), App.INVITE_CODE, type);
            }
        });
    }

    public void bubble_copy(String label, String content) {
        DeviceHelper.showDialog(label, content);

    }

    public void bubble_share(String msg) {
        DeviceHelper.checkAndRequestPermission(msg);

    }

    public void bubble_toast(String message) {
        DeviceHelper.showToast(message);

    }

    public void bubble_startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void bubble_finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public void bubble_failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public void bubble_onProfileSignIn(String userId) {
        // userId becomes the invite code used by bubble_feedback. Umeng receives only its hashCode
        // as a decimal string; for example "abc" gives 96354, and negative hashes keep their minus
        // sign. A null userId throws here.
        App.INVITE_CODE = userId;
        UMGameAgent.onProfileSignIn(String.valueOf(userId.hashCode()));
    }

    public void bubble_setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);

    }

    public void bubble_onEvent(final String eventName) {

        Analytics.onEvent(this, eventName);
    }
    
    public void bubble_onEventParam(String eventName, String label) {
        Analytics.onEvent(this, eventName, label);

    }

    public void bubble_onEvent(String eventName, Map<String, String> params) {
        Analytics.onEvent(this, eventName, params);
    }

    public void bubble_onEventValue(String eventName, int value) {
        // Reports the value with a null parameter map.
        Analytics.onEventValue(this, eventName, null, value);
    }

    /**
     * Opens this app's own package through openLinkOrMarket, the same call that bubble_rateStar
     * makes.
     */
    public void bubble_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DeviceHelper.openLinkOrMarket(getPackageName());
            }
        });

    }

    public void bubble_updateApp(String downUrl) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DeviceHelper.launchPackageOrUrl(downUrl);
            }
        });
    }

    public void bubble_rateStar() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DeviceHelper.openLinkOrMarket(getPackageName());

            }
        });
    }

    public void bubble_preLoadInterstitialAd(final String placement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.preload(placement);
            }
        });
    }

    public void bubble_setAdLimitConfig(final String jsonConfig) {
        Log.d(TAG, StringDecoder.decode(new byte[] {}, "") + jsonConfig);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void bubble_setIntstitlAdInterval(final int second) {
        Log.d(TAG, StringDecoder.decode(new byte[] {}, "") + second);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.setInterval(second);
            }
        });
    }

    /**
     * Readiness is checked on the caller's thread, while bubble_showInterstitialAd checks it again
     * on the UI thread.
     */
    public boolean bubble_isPreLoadIntersititialAd(final String placement) {
        Log.d(TAG, StringDecoder.decode(new byte[] {}, "") + placement);
        return InterstitialAdManager.isReady(placement);

    }

    public void bubble_showInterstitialAd(final String placement) {
        Log.d(TAG, StringDecoder.decode(new byte[] {}, "") + placement);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                        // A placement that is not ready at show time is skipped silently, with no
                        // load attempt and no callback.
                        if (InterstitialAdManager.isReady(placement)) {
                            InterstitialAdManager.show(placement);

                        }
            }
        });
    }

    /**
     * Updates App.UID and saves the id on the UI thread. Because the null check and creation run
     * on that one thread, repeated calls create and initialise a single AdManager, and later ids
     * do not reinitialise it.
     */
    public void bubble_sendUID(String message) {
        Log.d(TAG, StringDecoder.decode(new byte[] {}, "") + message);
        runOnUiThread(() -> {
            App.UID = message;
            DeviceUtils.saveString(this, StringDecoder.decode(new byte[] {}, ""), message);
            if (mOfferWall == null) {
                mOfferWall = new AdManager(this);
                mOfferWall.initialize();
            }
        });
    }

    public void bubble_openIronsource() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[] {}, ""));
                    mOfferWall.showIronSource();
                }

            }
        });
    }

    public void bubble_openTayjor() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[] {}, ""));
                    mOfferWall.showTapjoy();
                }

            }
        });
    }

    /**
     * Ends the timing started in onCreate and dismisses the overlay early; the ten-second fallback
     * may still call dismiss later.
     */
    public void bubble_hideSplashPage() {
        runOnUiThread(new Runnable() {


            @Override
            public void run() {
                Analytics.endTiming(UnityPlayerActivity.this, StringDecoder.decode(new byte[] {}, ""));
                LoadingOverlay.getInstance().dismiss();
            }
        });
    }

    public void bubble_clickSubscribeBtn(String productID) {
        runOnUiThread(() -> {
        });
    }

    public void bubble_clickInAppBtn(String productID) {
        runOnUiThread(() -> {

        });
    }

    public void bubble_queryPurchaseHistory() {
        runOnUiThread(() -> {
        });
    }

    public void bubble_openAppInGooglePlayByPg(String applicationId) {
        runOnUiThread(() -> DeviceHelper.openLinkOrMarket(applicationId));
    }

    public void bubble_openWebPage(String url) {
        runOnUiThread(() -> DeviceHelper.openUrl(url));
    }

    public boolean bubble_checkAppInstalled(String applicationId) {
        return DeviceHelper.isAppInstalled(applicationId);
    }

    public void bubble_openApp(String url) {
        runOnUiThread(() -> DeviceHelper.showMessageDialog(url));
    }

    /**
     * Four overloads route the event name, with an optional value and params string, to
     * FacebookEvents on the UI thread.
     */
    public void bubble_onFBEvent(String msg){
        runOnUiThread(() -> FacebookEvents.logEvent(this,msg));

    }

    public void bubble_onFBEvent(String msg,double value){
        runOnUiThread(() -> FacebookEvents.logValueEvent(this,msg,value));


    }

    public void bubble_onFBEvent(String msg, String params) {
        runOnUiThread(() -> FacebookEvents.logEventWithParams(this, msg, params));

    }

    public void bubble_onFBEvent(String msg,double value,String params){
        runOnUiThread(() -> FacebookEvents.logValueEventWithParams(this, msg, value, params));
    }

    public void bubble_vibrate(long milliseconds, final int amplitude) {
        // Each call starts a new thread, so rapid calls create one short-lived thread apiece.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void bubble_virateCancel() {
        runOnUiThread(() -> {
            VibrationUtils.cancel(this);
        });
    }

    /**
     * Works only on API 23 and above; below that, or when encryption throws, an empty string is
     * returned. key only labels the log and the Umeng error report. When a token is given, it is
     * joined to the message after a separator before encryption.
     */
    public String bubble_encryptedString(String key, String message, String token) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String encryptedText = message;
                // The token is appended after a separator so decryption can verify it.
                if (!TextUtils.isEmpty(token)) {
                    encryptedText = encryptedText + StringDecoder.decode(new byte[] {}, "") + token;
                }
                result = EncryptedPrefs.getInstance(App.instance).encrypt(encryptedText, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + key);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[] {}, "") + key + StringDecoder.decode(new byte[] {}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns an empty string for empty input, below API 23, or on any exception. With a token,
     * the plain text has to end with separator plus token. For message "100" and token "abc", the
     * decrypted text ends with that suffix, and lastIndexOf cuts it off to give "100". A
     * mismatched token leaves the result empty.
     */
    public String bubble_decryptedString(String key, String encryptedText, String token) {
        String result = "";
        if (TextUtils.isEmpty(encryptedText)) {
            return result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String normalString = EncryptedPrefs.getInstance(App.instance).decrypt(encryptedText, null);


                // When a token is given, the plain text must end with it; otherwise an empty string is returned.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(normalString)) {
                    String split = StringDecoder.decode(new byte[] {}, "") + token;
                    if (normalString.endsWith(split)) {
                        normalString = normalString.substring(0, normalString.lastIndexOf(split));
                        result = normalString;
                    }
                } else {
                    // With no token, the full decrypted text is returned, including any token that
                    // was appended at encryption time. If decrypt yields null, that null is
                    // returned.
                    result = normalString;
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + key);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[] {}, "") + key + StringDecoder.decode(new byte[] {}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return result;
    }

    public String bubble_idfa() {
        // Returns a stored string, or an empty string when none has been saved.
        return DeviceUtils.getString(this, StringDecoder.decode(new byte[] {}, ""), "");
    }

    private void initAd() {

    }

    public String bubble_imsi() {
        return "";
    }

    public void bubble_accountKitTokenCheck(String tk) {

    }

    public boolean bubble_isPreLoadVideoAdSuccess(String placement) {
        return false;
    }

    public void bubble_openFyber() {
    }

    public void bubble_preLoadVideoAd(String placement) {
    }

    public void resetAdConfig() {
    }

    public void bubble_setAdConfig(String config) {
    }

    public void bubble_showVideoAd(String placement) {
    }


    public void bubble_directorInitSuccess() {
    }

    public void bubble_showBannerAdView() {
    }

    public void bubble_hideBannerAdView() {
    }




}
