// Stand-in for Facebook's app-event logger: each event is logged under the tag "AppEventsLogger".
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    /**
     * Events only go to logcat, while Facebook's logger queues them and sends them to its servers.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, eventName + " " + valueToSum);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, eventName + " " + valueToSum + " " + parameters);
    }
}
