// Stand-in for Umeng's analytics agent: each call that records something is logged with its values under the tag "Umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String TAG = "Umeng";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /**
     * Events are only written to the log here, whereas Umeng's agent also stores them and uploads
     * them to its servers.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.i(TAG, "onEventValue " + eventId + " " + map + " " + du);
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError " + error);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType " + type);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }
}
