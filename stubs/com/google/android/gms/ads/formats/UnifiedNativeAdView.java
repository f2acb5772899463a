// Stand-in for Google Mobile Ads' UnifiedNativeAdView: a frame that keeps the views and the ad it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View callToActionView, headlineView, storeView, advertiserView, starRatingView, bodyView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    /**
     * This only stores the ad, while Google's view also registers it for impression and click
     * tracking.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
    }

    public View getStoreView() {
        return storeView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }
}
