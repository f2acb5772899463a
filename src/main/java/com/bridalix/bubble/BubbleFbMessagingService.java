/*
 * Turns Firebase data messages into local notifications. onMessageReceived parses the payload into
 * a PushMessage and logs an analytics event. For every type except one decoded type, it calls
 * showNotification. The title and text come from per-locale maps, the id comes from the type's
 * hash, and both tap and dismiss send broadcasts to Meal2FbNotificationBroadcast. Umeng resume and
 * pause calls bracket the handling whenever AppState holds a current activity.
 */
package com.bridalix.bubble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bridalix.bubble.sdk.upush.Meal2FbNotificationBroadcast;
import com.bridalix.bubble.sdk.upush.PushMessage;
import com.umeng.analytics.MobclickAgent;

import app.config.AppState;
import app.util.DebugLog;
import app.analytics.Analytics;

import codec.StringDecoder;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class BubbleFbMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The Application is reached through the current activity, so both session calls are
        // skipped when none is recorded.
        if (AppState.currentActivity != null)
            MobclickAgent.onResume(AppState.currentActivity.getApplication());
        super.onMessageReceived(remoteMessage);

        try {
            DebugLog.verboseWithTag(StringDecoder.decode(new byte[]{},""), remoteMessage.getData().toString());
            // Parses the string form of the data map with Gson. A parse error or a null result
            // lands in the catch below, and no notification is shown for that message.
            PushMessage detail = AppState.gson.fromJson(remoteMessage.getData().toString(), PushMessage.class);
            if (AppState.currentActivity != null)
                Analytics.onEvent(AppState.currentActivity.getApplication(), StringDecoder.decode(new byte[]{},""), detail.getType());
            // One decoded type is counted but never shown. Every other type, including a null
            // type, reaches showNotification.
            boolean needShowList = !TextUtils.equals(StringDecoder.decode(new byte[]{},""), detail.getType());
            if (needShowList) {
                showNotification(detail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppState.currentActivity != null)
            MobclickAgent.onPause(AppState.currentActivity.getApplication());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * A negative id from notificationId is clamped to zero. Any exception there, such as a null
     * type, also leaves the id at zero.
     */
    private void showNotification(PushMessage detail) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{},""));
        int mid = 0;
        try {
            mid = notificationId(detail);
            if (mid < 0) {
                mid = 0;
            }
        } catch (Exception e) {

        }
        // The package name serves as the channel id, so all pushes share one channel. On Android O
        // and later that channel is created below, before posting.
        String channelId = getPackageName();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setContentTitle(pickLocalizedText(detail.getExtras()))
                .setContentText(pickLocalizedText(detail.getHeaders()))
                .setContentIntent(createContentIntent(this,detail.getType()))
                .setDeleteIntent(createDeleteIntent(this))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // Large icon, colour and small icon are set together. If the launcher drawable cast fails,
        // the catch skips all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher)).getBitmap();
                mBuilder.setLargeIcon(bitmap).setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.bubble_push);
            } catch (Exception e) { }
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // Sound is added only when HOUR_OF_DAY exceeds 7. A message at 07:59 posts silently, while
        // one at 08:00 plays the default sound.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>7){
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // Registering the same channel id on every message keeps a single channel rather than
        // adding new ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        Notification notification = mBuilder.build();
        if (notificationManager != null) {
            // Cancel followed by notify reposts under the same id, so a newer message of one type
            // takes the place of the older one instead of stacking.
            notificationManager.cancel(mid);
            notificationManager.notify(mid, notification);
        }
    }

    /**
     * Equal types always get the same id. A null type throws, and showNotification catches that.
     */
    public static int notificationId(PushMessage detail){
       return detail.getType().hashCode();
    }

    /**
     * The request code is the current time cast to int, so notifications built in different
     * milliseconds get separate PendingIntents rather than overwriting each other's extras. A null
     * msgId just leaves out that extra.
     */
    private PendingIntent createContentIntent(Context context, String msgId) {
        Intent intent = new Intent();
        intent.setClass(context, Meal2FbNotificationBroadcast.class);
        intent.putExtra(StringDecoder.decode(new byte[]{},""), Meal2FbNotificationBroadcast.ACTION_CLICK);
        if (msgId != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{},""), msgId);
        }
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDeleteIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Meal2FbNotificationBroadcast.class);
        intent.putExtra(StringDecoder.decode(new byte[]{},""), Meal2FbNotificationBroadcast.ACTION_DISMISS);
        // Adds one to the time so this request code differs from the content intent's, which is
        // built moments earlier in the same chain.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Tries the whole locale lowercased first (en_US becomes en_us), then the language alone (en),
     * then a decoded fallback key. It returns null for a null or empty map, and an empty string
     * when no key matches.
     */
    private String pickLocalizedText(final Map<String, String> map) {
        if (map == null) return null;
        final Locale lcl = Locale.getDefault();
        if (map.isEmpty()) return null;
        String defaultLang = lcl.getLanguage();
        String defaultCountry = lcl.toString().toLowerCase();
        String chosenText = "";
        if (map.containsKey(defaultCountry)) {
            chosenText = map.get(defaultCountry);
        } else if (map.containsKey(defaultLang)) {
            chosenText = map.get(defaultLang);
        } else if (map.containsKey(StringDecoder.decode(new byte[]{},""))) {
            chosenText = map.get(StringDecoder.decode(new byte[]{},""));
        }
        return chosenText;
    }


}
