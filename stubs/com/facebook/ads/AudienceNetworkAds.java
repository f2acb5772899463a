// Stand-in for Facebook's Audience Network: an ad service, not rebuilt; initialising it only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}
