// Stand-in for the maker's SDK core, a host SDK that is not rebuilt: each lifecycle call is logged under the tag "WowfishSDKCore".
package com.wowfish.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WowfishSDKCore {
    private static final String TAG = "WowfishSDKCore";
    private static final WowfishSDKCore instance = new WowfishSDKCore();

    public static WowfishSDKCore getInstance() {
        return instance;
    }

    private static void log(String call, Activity activity) {
        Log.i(TAG, call + " " + activity.getClass().getSimpleName());
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        log("onActivityCreate", activity);
    }

    public void onActivityStart(Activity activity) {
        log("onActivityStart", activity);
    }

    public void onActivityResume(Activity activity) {
        log("onActivityResume", activity);
    }

    public void onActivityPause(Activity activity) {
        log("onActivityPause", activity);
    }

    public void onActivityStop(Activity activity) {
        log("onActivityStop", activity);
    }

    public void onActivityDestroy(Activity activity) {
        log("onActivityDestroy", activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode, activity);
    }
}
