/*
 * Drives the game activity's bubble_ bridge methods under Robolectric and checks what reaches the
 * platform or the stubbed SDKs: device facts, analytics, social login results, sharing, store and
 * link intents, offerwall setup, interstitial pacing, vibration and encryption. Each test starts
 * from a freshly set-up activity; messages back to the game are read from the Unity log tag and
 * SDK calls from their own tags. Most checks first idle the main looper so work posted to it has
 * run.
 */
package com.bridalix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private org.robolectric.android.controller.ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // setup runs create, start and resume, so each test begins with a live activity.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    private static List<String> logs(String tag) {
        // Idles the main looper first so log calls posted to it are captured before reading.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns only the message text of each entry under the tag, in log order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Registers an activity in package com.store that accepts the action, with an optional data
     * scheme, so an implicit intent for it resolves.
     */
    private void letOpen(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents resolve only against filters with CATEGORY_DEFAULT, so it is added
        // here.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // The activity must exist in the package manager before an intent filter can be attached
        // to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.store", "Store"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.store", "Store"), filter);
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        assertEquals(Build.VERSION.SDK_INT, activity.bubble_sdk_int());
        assertEquals(activity.getResources().getConfiguration().locale.toString(), activity.bubble_lang());
        // The model name is expected trimmed with runs of whitespace collapsed, as
        // DeviceUtils.normalizeSpaces does.
        assertEquals(Build.MODEL.trim().replaceAll("\\s+", " "), activity.bubble_dev_model());
        assertEquals(Locale.getDefault().getCountry(), activity.bubble_getCountry());
        // Robolectric reports an active connected network by default, so the check passes and its
        // type name is compared next.
        assertTrue(activity.bubble_isNetworkAvailable());
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(connectivity.getActiveNetworkInfo().getTypeName(), activity.bubble_network());
        // The test's own package counts as installed; an unknown name does not.
        assertTrue(activity.bubble_checkAppInstalled(activity.getPackageName()));
        assertFalse(activity.bubble_checkAppInstalled("com.not.installed"));
        // bubble_umid and DeviceHelper.getUtdid must give the same value.
        assertEquals(activity.bubble_umid(), DeviceHelper.getUtdid());
        assertTrue(DeviceHelper.isPlaceholderEnv());
        assertFalse(activity.bubble_debug());
        // on the main thread AdIdFetcher answers the hidden default at once
        assertEquals("", DeviceHelper.getAppChannel());
    }

    @Test
    public void analyticsReachUmengAndFacebook() {
        // Each analytics call should log one line under the Umeng or AppEventsLogger tag in a
        // fixed format.
        activity.bubble_onEvent("open", Collections.singletonMap("level", "3"));
        activity.bubble_onEventParam("click", "play");
        activity.bubble_onEventValue("spent", 7);
        activity.bubble_startLevel("L1");
        activity.bubble_onFBEvent("buy", "{\"item\":\"gem\"}");
        activity.bubble_onFBEvent("pay", 2.5);
        List<String> umeng = logs("Umeng");
        assertTrue(umeng.contains("onEvent open {level=3}"));
        assertTrue(umeng.contains("onEvent click play"));
        // A value event with no attributes logs null in their place, then the value 7.
        assertTrue(umeng.contains("onEventValue spent null 7"));
        assertTrue(umeng.contains("startLevel L1"));
        List<String> facebook = logs("AppEventsLogger");
        // The JSON params arrive as a Bundle and are compared through its toString.
        assertTrue(facebook.toString(), facebook.contains("buy Bundle[{item=gem}]"));
        assertTrue(facebook.contains("pay 2.5"));
    }

    @Test
    public void facebookLoginStopsAtTheLoadingDialog() {
        // Starts the login activity for a result, which the test then answers by hand.
        activity.bubble_facebookLogin();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A successful result carrying a user id and a token.
        Intent result = new Intent().putExtra(CallbackManager.EXTRA_USER_ID, "42").putExtra(CallbackManager.EXTRA_TOKEN, "tok");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, result);
        // the dialog's hidden colour makes Color.parseColor throw, which SocialLogin reports as a failure
        assertTrue(logs("Unity").contains("object= method= message={\"success\":false}"));
        // The failed login leaves no Firebase session.
        assertFalse(activity.bubble_firebaseIsLogin());

        // An OK result with no extras adds a second failure message.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(2, logs("Unity").stream().filter(m -> m.endsWith("{\"success\":false}")).count());
        // A cancelled result sends nothing to the game, so the failure count stays at 2.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(2, logs("Unity").stream().filter(m -> m.endsWith("{\"success\":false}")).count());
    }

    @Test
    public void googleResultSignsInToFirebase() {
        try {
            // bubble_googleLogin throws before any sign-in activity is started.
            activity.bubble_googleLogin();
            fail();
        } catch (StringIndexOutOfBoundsException hiddenDialogColour) {
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        // Request code 2 is fed in directly; a cancelled result sends a failure to the game.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, new Intent());
        assertTrue(logs("Unity").contains("object= method= message={\"success\":false}"));
        assertFalse(activity.bubble_firebaseIsLogin());

        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token");
        // An OK result carrying an id and an id token signs in to Firebase and to DeviceHelper.
        activity.onActivityResult(2, Activity.RESULT_OK, result);
        assertTrue(activity.bubble_firebaseIsLogin());
        assertTrue(DeviceHelper.isSignedIn());
        // the provider's name is a hidden string: with an empty type the success is not sent to the game
        assertEquals(1, logs("Unity").stream().filter(m -> m.contains("success")).count());
        // Signing out clears the Firebase session.
        activity.bubble_firebaseSignOut();
        assertFalse(activity.bubble_firebaseIsLogin());
        activity.onActivityResult(2, Activity.RESULT_OK, result);
        // After a further OK result, logAndSignOut must leave DeviceHelper signed out.
        DeviceHelper.logAndSignOut();
        assertFalse(DeviceHelper.isSignedIn());
    }

    @Test
    public void shareStartsAChooserAndReportsTheWindowOnResume() {
        // The payload carries first and second keys; the second comes back as the share intent's
        // link.
        activity.bubble_share("{\"first\":\"hello\",\"second\":\"https://x.example/invite\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The share goes out wrapped in a chooser, started for a result.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://x.example/invite", share.getStringExtra(""));
        // the clipboard's service name is hidden, so nothing is copied
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());

        // After 3.5 s the share window is flagged open, and the pause and resume that follow send
        // true to the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(ShareHelper.isShareWindowOpen());
        controller.pause().resume();
        assertTrue(logs("Unity").contains("object= method= message=true"));

        // Toasts asked for by the game appear once the looper idles.
        activity.bubble_toast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutAMailAppShowsAToast() {
        activity.bubble_feedback("bug");
        shadowOf(Looper.getMainLooper()).idle();
        // With no mail app to resolve, nothing is started and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeAndLinks() {
        // Lets market URIs resolve so the store path is taken.
        letOpen(Intent.ACTION_VIEW, "market");
        activity.bubble_openAppInGooglePlayByPg("com.other.game");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // With only toVersion set, the store page for that package opens.
        activity.bubble_updateApp("{\"toVersion\":\"" + activity.getPackageName() + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // With toVersion com.missing and a url, the url is opened instead of a store page.
        activity.bubble_updateApp("{\"toVersion\":\"com.missing\",\"url\":\"https://x.example/apk\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://x.example/apk", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.bubble_openWebPage("https://x.example/page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://x.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

        // Registers a launcher activity for com.installed so a launch intent can be found for it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.installed");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.installed";
        info.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
        activity.bubble_openApp("com.installed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.installed", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void marketLinkWithoutAStoreFallsBackToTheHiddenLink() {
        // No store is registered here, unlike storeAndLinks, so the started intent's data is the
        // package name instead of a market link.
        activity.bubble_rateStar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offerwallsAreSetUpOnceFromTheUid() {
        // The uid should land in App.UID and in DeviceUtils' string preferences, and Tapjoy should
        // connect.
        activity.bubble_sendUID("user-7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("user-7", App.UID);
        assertEquals("user-7", app.util.DeviceUtils.getString(activity, "", null));
        assertTrue(Tapjoy.isConnected());
        // Sending the same uid again must not repeat setup: one IronSource init and one Tapjoy log
        // line.
        activity.bubble_sendUID("user-7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("IronSource").stream().filter(m -> m.startsWith("init")).count());
        assertEquals(1, logs("Tapjoy").size());
        // showing an offerwall opens the loading dialog first, whose hidden colour throws
        try {
            activity.bubble_openIronsource();
            fail();
        } catch (StringIndexOutOfBoundsException hiddenDialogColour) {
            // The offerwall call throws before IronSource logs showOfferwall.
            assertFalse(logs("IronSource").contains("showOfferwall"));
        }
    }

    @Test
    public void interstitialsFollowTheirInterval() {
        // Nothing is loaded for the menu placement at first.
        assertFalse(activity.bubble_isPreLoadIntersititialAd("menu"));
        // With a 60 s interval, a preload right after a show is refused, so the placement reports
        // not loaded.
        activity.bubble_setIntstitlAdInterval(60);
        activity.bubble_preLoadInterstitialAd("menu");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bubble_isPreLoadIntersititialAd("menu"));
        activity.bubble_showInterstitialAd("menu");
        shadowOf(Looper.getMainLooper()).idle();
        activity.bubble_preLoadInterstitialAd("menu");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.bubble_isPreLoadIntersititialAd("menu"));
        // Setting the interval to 0 and idling is enough for the placement to report loaded again,
        // with no further preload call.
        activity.bubble_setIntstitlAdInterval(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bubble_isPreLoadIntersititialAd("menu"));
    }

    @Test
    public void vibrationReachesTheVibrator() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        activity.bubble_vibrate(250, 128);
        // Polls the shadow vibrator for up to 5 s, every 10 ms, before reading its duration.
        long deadline = System.currentTimeMillis() + 5000;
        while (!shadowOf(vibrator).isVibrating() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        activity.bubble_virateCancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel is checked after the looper idles.
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void encryptionStopsAtTheHiddenKeyAlias() {
        assertEquals("", activity.bubble_decryptedString("k", "", "t"));
        try {
            activity.bubble_encryptedString("k", "secret", "t");
            fail();
        } catch (ExceptionInInitializerError e) {
            // Encrypting throws ExceptionInInitializerError whose cause is an
            // IllegalArgumentException raised while a class initialises.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }
}
