/*
 * Robolectric tests drive the game activity, a Firebase messaging service, a notification
 * broadcast receiver and the network receiver. They check the results through Robolectric shadows:
 * posted notifications, started activities and services, registered receivers and log lines under
 * the Unity and Umeng tags. Most tests build UnityPlayerActivity first, so its startup has already
 * run before the piece under test is used. Work posted to the main thread is run by idling the
 * main looper before any result is read.
 */
package com.bridalix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridalix.bubble.sdk.upush.Meal2FbNotificationBroadcast;
import com.bridalix.bubble.sdk.upush.PushMessage;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.MessageForwardingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mopub.v2.MessagingUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.util.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class PushAndNetworkTest {

    /**
     * Idles the main looper so posted messages run first. It then searches the Unity-tag log for a
     * line that equals the given message after an empty object= and method= prefix; a line that
     * only contains the message does not count.
     */
    private static boolean gameHeard(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.equals("object= method= message=" + message));
    }

    @Test
    public void pushStopsWhereGsonRefusesPushMessage() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        BubbleFbMessagingService service = Robolectric.setupService(BubbleFbMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "daily")));
        // PushMessage's four hidden @SerializedName("") make Gson refuse the class, so no notification is shown
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // shadowOf(manager).size() counts the notifications currently posted, so zero means
        // nothing was shown.
        assertEquals(0, shadowOf(manager).size());
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.equals("onPause")));

        PushMessage message = new PushMessage();
        message.setType("daily");
        // The expected id is "daily".hashCode(), computed with the type as the only field set on
        // the message.
        assertEquals("daily".hashCode(), BubbleFbMessagingService.notificationId(message));
    }

    @Test
    public void notificationClickOpensTheRememberedActivity() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        Meal2FbNotificationBroadcast receiver = new Meal2FbNotificationBroadcast();

        receiver.onReceive(app, new Intent(app, Meal2FbNotificationBroadcast.class)
                .putExtra(Meal2FbNotificationBroadcast.ACTION_KEY, Meal2FbNotificationBroadcast.ACTION_DISMISS));
        // ACTION_DISMISS must start nothing; getNextStartedActivity returns null when no activity
        // start is queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        receiver.onReceive(app, new Intent(app, Meal2FbNotificationBroadcast.class)
                .putExtra(Meal2FbNotificationBroadcast.ACTION_KEY, Meal2FbNotificationBroadcast.ACTION_CLICK));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver starts the activity from the
        // application context, not from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pushOpenedIntentIsForwarded() {
        ActivityController<MessagingUnityPlayerActivity> controller = Robolectric.buildActivity(MessagingUnityPlayerActivity.class).setup();
        controller.newIntent(new Intent().putExtra("other", "x"));
        // An intent with neither message-id extra must not be forwarded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        controller.newIntent(new Intent().putExtra("google.message_id", "m1"));
        // getNextStartedService removes the start it returns, so the check after the next
        // newIntent sees only that call's start.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("m1", forwarded.getStringExtra("google.message_id"));

        controller.newIntent(new Intent().putExtra("message_id", "m2"));
        forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("m2", forwarded.getStringExtra("message_id"));
    }

    @Test
    public void firebaseTokenIsSavedAtStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // App's advertising-id thread writes the same (hidden) preferences key: let it land first
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        // The wait is capped at 5000 ms with 10 ms sleeps, about 500 checks; on timeout the loop
        // just ends and the asserts run anyway.
        long deadline = System.currentTimeMillis() + 5000;
        while (!adId.equals(DeviceUtils.getString(app, "", null)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // After setup, the same token must come back from the activity's getter and also sit in
        // App.UID.
        assertEquals(token, activity.bubble_getFirebaseToken());
        assertEquals(token, App.UID);
    }

    @Test
    public void networkChangesReachTheGameUntilDestroyed() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(""));
        // The broadcast must reach the activity's receiver while it is registered, and that
        // receiver must pass "true" on to the game.
        assertTrue(gameHeard("true"));

        // The receiver is taken before destroy so its identity can be looked up in the registered
        // list afterwards.
        BubbleNetworkChangedReceiver receiver = controller.get().networkChangedReceiver;
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == receiver));
    }

    @Test
    public void withoutAReferrerSettingNothingIsStored() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.bubble_clearAdWords();
        shadowOf(Looper.getMainLooper()).idle();
        // With no referrer property set, clearing leaves the stored ad words as an empty string,
        // not null.
        assertEquals("", activity.bubble_getAdWords());
    }
}
