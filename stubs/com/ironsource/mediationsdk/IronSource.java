// Stand-in for IronSource's offerwall SDK, an ad service that is not rebuilt: the offerwall is available once initialised, and showing it opens it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

import offerwall.OfferwallCallback;

public class IronSource {
    public enum AD_UNIT {
        OFFERWALL
    }

    private static String userId;
    private static boolean offerwallReady;
    private static OfferwallCallback offerwallListener;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // The offerwall is available at once here, while IronSource reports availability later
        // through onOfferwallAvailable.
        offerwallReady = Arrays.asList(adUnits).contains(AD_UNIT.OFFERWALL);
        Log.i("IronSource", "init " + appKey + " user " + userId + " " + Arrays.toString(adUnits));
    }

    public static void setOfferwallListener(OfferwallCallback listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallReady;
    }

    public static void showOfferwall() {
        // Only the open callback fires, and no offerwall screen is shown.
        Log.i("IronSource", "showOfferwall");
        if (offerwallListener != null) {
            offerwallListener.onOpened();
        }
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause");
    }
}
