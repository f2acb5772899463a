// Stand-in for Umeng's game agent: each call is logged with its values under the tag "Umeng".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "Umeng";

    public static void init(Context context) {
        Log.i(TAG, "game init");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "game onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "game onPause");
    }

    /**
     * Level and player calls only log here, whereas Umeng's game agent records them as game
     * statistics for upload.
     */
    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "onProfileSignIn " + userId);
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }
}
