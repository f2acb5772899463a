/*
 * Holds process-wide static state: the current activity and its class, a result callback, a shared
 * Gson instance, and several key strings that are computed once when the class loads. setActivity
 * and setCallback overwrite whatever was stored before.
 */
package app.config;

import android.app.Activity;

import app.callback.ResultCallback;

import codec.StringDecoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppState {
    public static Activity currentActivity;
    public static ResultCallback callback;
    public static final String facebookUidKey = StringDecoder.decode(new byte[]{}, "");
    public static final String adwordsReferrerKey = StringDecoder.decode(new byte[]{}, "");
    public static final String launcherTypeKey = StringDecoder.decode(new byte[]{}, "");
    public static final String firebaseTokenKey = StringDecoder.decode(new byte[]{}, "");
    public static final String idfaKey = StringDecoder.decode(new byte[]{}, "");
    public static Class activityClass = null;
    public static Gson gson = new GsonBuilder().create();

    public static void setActivity(Activity activity) {
        currentActivity = activity;
        // If activity is null, this line throws a NullPointerException after currentActivity has
        // already been set to null.
        activityClass = currentActivity.getClass();
    }

    public static void setCallback(ResultCallback c){
        callback = c;
    }
}
