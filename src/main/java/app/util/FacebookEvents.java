/*
 * Thin wrapper over Facebook's AppEventsLogger that creates the logger on first use and logs
 * plain, valued or parameterised events. JSON parameter strings are parsed with the shared Gson
 * into string pairs and copied into a Bundle before logging.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import app.config.AppState;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FacebookEvents {
    private static AppEventsLogger facebookLogger = null;

    /**
     * The logger is built from whichever context arrives first; contexts passed in later calls are
     * ignored.
     */
    private static void init(Context context) {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(context);
        }
    }

    public static void logEvent(Context context, String eventName) {
        init(context);
        facebookLogger.logEvent(eventName);
    }

    public static void logValueEvent(Context context, String eventName, double value) {
        init(context);
        facebookLogger.logEvent(eventName, value);
    }

    public static void logEventWithParams(Context context, String eventName, String jsonParam) {
        init(context);
        Bundle params = new Bundle();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // For example, {"level":"3"} becomes a Bundle entry level="3". A null or empty jsonParam
        // makes Gson return null, and the loop then throws NullPointerException.
        Map<String, String> map = AppState.gson.fromJson(jsonParam, type);
        for (Map.Entry<String, String> v : map.entrySet()) {
            params.putString(v.getKey(), v.getValue());
        }
        facebookLogger.logEvent(eventName, params);
    }

    public static void logValueEventWithParams(Context context, String eventName, double value, String jsonParam) {
        init(context);
        Bundle params = new Bundle();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Parameters are parsed the same way as in logEventWithParams, and value is passed along
        // as the event's numeric value.
        Map<String, String> map = AppState.gson.fromJson(jsonParam, type);
        for (Map.Entry<String, String> v : map.entrySet()) {
            params.putString(v.getKey(), v.getValue());
        }
        facebookLogger.logEvent(eventName, value, params);
    }

    public static void logEventBundle(Context context, String eventName, Bundle params) {
        init(context);
        facebookLogger.logEvent(eventName, params);
    }
}
