// Stand-in for Google Mobile Ads' UnifiedNativeAd: the ad is the caller's input, so its parts stay abstract.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getStore();

    public abstract String getAdvertiser();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();
}
