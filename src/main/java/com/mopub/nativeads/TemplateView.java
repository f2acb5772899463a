/*
 * A FrameLayout that shows a UnifiedNativeAd inside an inflated template. Every constructor calls
 * initViews, which reads gnt_template_type (medium by default), inflates that layout and caches
 * its child views. setNativeAd fills those views and registers each one with the inner
 * UnifiedNativeAdView before handing over the ad. setStyles can override colours, fonts and sizes
 * on the cached views at any time after construction, and destroyNativeAd releases the ad last
 * bound.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mopub.mobileads.ads_adapter_admob.R;

public class TemplateView extends FrameLayout {

  private static final String MEDIUM_TEMPLATE_NAME = "medium_template";
  private static final String SMALL_TEMPLATE_NAME = "small_template";

  /**
   * Set once by initViews; getTemplateTypeName maps it back to a name.
   */
  private int templateResId;

  private UnifiedNativeAdView adView;
  private TextView primaryTextView;
  private TextView secondaryTextView;
  private RatingBar ratingBar;
  private TextView tertiaryTextView;
  private Button ctaButton;
  private ImageView iconView;
  private MediaView mediaView;
  private LinearLayout headlineView;
  private LinearLayout ctaParentLayout;
  private LinearLayout bodyView;
  private LinearLayout thirdLineLayout ;
  private LinearLayout backgroundLayout;
  /**
   * Null until setNativeAd runs, and destroyNativeAd uses it directly, so it must only be called
   * after an ad is bound.
   */
  private UnifiedNativeAd nativeAd;
  private NativeTemplateStyle styles;

  public TemplateView(Context context) {
    this(context, null);
  }

  public TemplateView(Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);

    initViews(context, attrs);
  }

  public TemplateView(Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews(context, attrs);
  }

  @RequiresApi(api = VERSION_CODES.LOLLIPOP)
  public TemplateView(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initViews(context, attrs);
  }

  /**
   * styles must be non-null, because applyStyles calls its getters without a check.
   */
  public void setStyles(NativeTemplateStyle styles) {
    this.styles = styles;
    applyStyles();
  }

  public UnifiedNativeAdView getNativeAdView() {
    return adView;
  }

  /**
   * Each setting applies only when present: a null drawable or typeface, colour 0, or a size of
   * zero or less keeps the layout's own value. invalidate and requestLayout follow because new
   * fonts and sizes change text measurements.
   */
  private void applyStyles() {

    ColorDrawable mainBackGroundColor = styles.getMainBackgroundColor();
    // The main background is painted first on the container and all three text views, so the
    // per-line backgrounds set further down override it for their own line.
    if (mainBackGroundColor != null) {
      backgroundLayout.setBackground(mainBackGroundColor);
      primaryTextView.setBackground(mainBackGroundColor);
      secondaryTextView.setBackground(mainBackGroundColor);
      tertiaryTextView.setBackground(mainBackGroundColor);
    }
    Typeface primaryTypeFace = styles.getPrimaryTextTypeface();
    if (primaryTypeFace != null) {
      primaryTextView.setTypeface(primaryTypeFace);
    }

    Typeface secondaryTypeFace = styles.getSecondaryTextTypeface();
    if (secondaryTypeFace != null) {
      secondaryTextView.setTypeface(secondaryTypeFace);
    }

    Typeface tertiaryTypeFace = styles.getTertiaryTextTypeface();
    if (tertiaryTypeFace != null) {
      tertiaryTextView.setTypeface(tertiaryTypeFace);
    }

    Typeface ctaTypeFace = styles.getCallToActionTextTypeface();
    if (ctaTypeFace != null) {
      ctaButton.setTypeface(ctaTypeFace);
    }

    int primaryTextTypefaceColor = styles.getPrimaryTextTypefaceColor();
    if (primaryTextTypefaceColor != 0) {
      primaryTextView.setTextColor(primaryTextTypefaceColor);
    }

    int secondaryTextTypefaceColor = styles.getSecondaryTextTypefaceColor();
    if (secondaryTextTypefaceColor != 0) {
      secondaryTextView.setTextColor(secondaryTextTypefaceColor);
    }

    int tertiaryTextTypefaceColor = styles.getTertiaryTextTypefaceColor();
    if (tertiaryTextTypefaceColor != 0) {
      tertiaryTextView.setTextColor(tertiaryTextTypefaceColor);
    }

    int ctaTextTypefaceColor = styles.getCallToActionTypefaceColor();
    if (ctaTextTypefaceColor != 0) {
      ctaButton.setTextColor(ctaTextTypefaceColor);
    }

    // The value is taken in scaled pixels (sp), as TextView.setTextSize(float) uses by default.
    float ctaTextSize = styles.getCallToActionTextSize();
    if (ctaTextSize > 0) {
      ctaButton.setTextSize(ctaTextSize);
    }

    float primaryTextSize = styles.getPrimaryTextSize();
    if (primaryTextSize > 0) {
      primaryTextView.setTextSize(primaryTextSize);
    }

    float secondaryTextSize = styles.getSecondaryTextSize();
    if (secondaryTextSize > 0) {
      secondaryTextView.setTextSize(secondaryTextSize);
    }

    float tertiaryTextSize = styles.getTertiaryTextSize();
    if (tertiaryTextSize > 0) {
      tertiaryTextView.setTextSize(tertiaryTextSize);
    }

    ColorDrawable ctaBackground = styles.getCallToActionBackgroundColor();
    if (ctaBackground != null) {
      ctaButton.setBackground(ctaBackground);
    }

    ColorDrawable primaryBackground = styles.getPrimaryTextBackgroundColor();
    if (primaryBackground != null) {
      primaryTextView.setBackground(primaryBackground);
    }

    ColorDrawable secondaryBackground = styles.getSecondaryTextBackgroundColor();
    if (secondaryBackground != null) {
      secondaryTextView.setBackground(secondaryBackground);
    }

    ColorDrawable tertiaryBackground = styles.getTertiaryTextBackgroundColor();
    if (tertiaryBackground != null) {
      tertiaryTextView.setBackground(tertiaryBackground);
    }

    invalidate();
    requestLayout();
  }

  /**
   * Together with the next two helpers, this splits an ad by whether store and advertiser are
   * non-empty. At most one helper is true, and the case with neither falls to setNativeAd's else
   * branch.
   */
  private boolean isStoreOnly(UnifiedNativeAd nativeAd){
    String store = nativeAd.getStore();
    String advertiser = nativeAd.getAdvertiser();
    return !isNullOrEmpty(store) && isNullOrEmpty(advertiser);
  }

  private boolean isAdvertiserOnly(UnifiedNativeAd nativeAd){
    String store = nativeAd.getStore();
    String advertiser = nativeAd.getAdvertiser();
    return !isNullOrEmpty(advertiser) && isNullOrEmpty(store);
  }

  private boolean hasStoreAndAdvertiser(UnifiedNativeAd nativeAd){
    String store = nativeAd.getStore();
    String advertiser = nativeAd.getAdvertiser();
    return !isNullOrEmpty(advertiser) && !isNullOrEmpty(store);
  }

  private boolean isNullOrEmpty(String data){
    return data == null || data.isEmpty();
  }

  /**
   * Asset views are registered first and adView.setNativeAd comes last, because the ad view binds
   * the ad to whatever views are registered at that moment.
   */
  public void setNativeAd(UnifiedNativeAd nativeAd) {

    this.nativeAd = nativeAd;

    String store = nativeAd.getStore();
    String advertiser = nativeAd.getAdvertiser();
    String headline = nativeAd.getHeadline();
    String body = nativeAd.getBody();
    String cta = nativeAd.getCallToAction();
    Double starRating = nativeAd.getStarRating();
    NativeAd.Image icon = nativeAd.getIcon();

    adView.setCallToActionView(ctaParentLayout);
    adView.setHeadlineView(headlineView);
    adView.setMediaView(mediaView);

    // The third line shows the store when only the store is set, and the advertiser otherwise. For
    // example, a non-empty store with an empty advertiser registers tertiaryTextView as the store
    // view and shows the store name. With neither set, the line is hidden and the secondary text
    // gets three lines.
    String secondaryText = "";
    if (isStoreOnly(nativeAd)) {
      adView.setStoreView(tertiaryTextView);
      thirdLineLayout.setVisibility(VISIBLE);
      secondaryText = store;

    } else if (isAdvertiserOnly(nativeAd)) {
      adView.setAdvertiserView(tertiaryTextView);
      secondaryText = advertiser;
      thirdLineLayout.setVisibility(VISIBLE);
      secondaryTextView.setLines(1);

    } else if (hasStoreAndAdvertiser(nativeAd)) {
      // When both are present, the advertiser is shown and registered, and the store is not.
      adView.setAdvertiserView(tertiaryTextView);
      secondaryText = advertiser;
      thirdLineLayout.setVisibility(VISIBLE);
      secondaryTextView.setLines(1);

    } else {
      thirdLineLayout.setVisibility(GONE);
      secondaryTextView.setLines(3);
    }

    primaryTextView.setText(headline);
    tertiaryTextView.setText(secondaryText);
    ctaButton.setText(cta);
    Log.e("testA","starRating:"+starRating);
    // A positive rating replaces the body: a rating of 4.5 shows four and a half stars, and the
    // body view is hidden and left unregistered. A null or zero rating shows and registers the
    // body text instead.
    if(starRating != null && starRating>0){
      secondaryTextView.setVisibility(GONE);
      ratingBar.setVisibility(VISIBLE);
      ratingBar.setRating(starRating.floatValue());
      adView.setStarRatingView(ratingBar);
    }else {
      secondaryTextView.setText(body);
      secondaryTextView.setVisibility(VISIBLE);
      ratingBar.setVisibility(GONE);
      adView.setBodyView(secondaryTextView);
    }



    // Hidden when the ad has no icon, so it takes up no space.
    if (icon != null) {
      iconView.setVisibility(VISIBLE);
      iconView.setImageDrawable(icon.getDrawable());
    } else {
      iconView.setVisibility(GONE);
    }

    adView.setNativeAd(nativeAd);
  }

  public void destroyNativeAd(){
    nativeAd.destroy();
  }

  /**
   * Returns an empty string for any layout other than the two known templates.
   */
  public String getTemplateTypeName() {
    if (templateResId == R.layout.gnt_medium_template_view) {
      return MEDIUM_TEMPLATE_NAME;
    } else if (templateResId == R.layout.gnt_small_template_view) {
      return SMALL_TEMPLATE_NAME;
    }
    return "";
  }

  /**
   * The TypedArray is recycled in finally, so it is released even if the lookup throws.
   */
  private void initViews(Context context,AttributeSet attrs){
    TypedArray attributes =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);

    try {
      templateResId =
          attributes
              .getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
    } finally {
      attributes.recycle();
    }

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With this as the root, inflate attaches the template here and returns this view, so the
    // lookups below search the inflated layout.
    View child = inflater.inflate(templateResId, this);

    adView = child.findViewById(R.id.native_ad_view);
    primaryTextView = child.findViewById(R.id.primary);
    secondaryTextView = child.findViewById(R.id.secondary);
    bodyView = child.findViewById(R.id.body);
    ratingBar = child.findViewById(R.id.rating_bar);
    // Disabled so the bar only displays the rating and cannot be changed by touch.
    ratingBar.setEnabled(false);
    tertiaryTextView = child.findViewById(R.id.tertiary);
    thirdLineLayout = child.findViewById(R.id.third_line);

    ctaButton = child.findViewById(R.id.cta);

    iconView = child.findViewById(R.id.icon);
    mediaView = findViewById(R.id.media_view);

    headlineView = child.findViewById(R.id.headline);
    ctaParentLayout = child.findViewById(R.id.cta_parent);

    backgroundLayout = child.findViewById(R.id.background);
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
  }
}
