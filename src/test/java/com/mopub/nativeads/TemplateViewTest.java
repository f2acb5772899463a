/*
 * Tests the native ad template view against a hand-built UnifiedNativeAd. It covers which layout
 * the template attribute picks, how store, advertiser, rating and icon decide the second and third
 * lines, and which style values are applied. Each case builds a fresh small template, so earlier
 * ads leave no trace.
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.mobileads.ads_adapter_admob.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fake ad with fixed headline, body and call-to-action text; store, advertiser, star rating
     * and icon vary per case. A null icon makes getIcon return null rather than an image without a
     * drawable.
     */
    private static UnifiedNativeAd ad(String store, String advertiser, Double stars, Drawable icon) {
        return new UnifiedNativeAd() {
            public String getStore() { return store; }
            public String getAdvertiser() { return advertiser; }
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Get"; }
            public Double getStarRating() { return stars; }
            public NativeAd.Image getIcon() {
                return icon == null ? null : new NativeAd.Image() {
                    public Drawable getDrawable() { return icon; }
                };
            }
            public void destroy() { }
        };
    }

    private TemplateView small() {
        // The small layout is picked through the gnt_template_type attribute, as XML inflation
        // would pass it.
        return new TemplateView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gnt_template_type, "@layout/gnt_small_template_view").build());
    }

    @Test
    public void templateComesFromTheLayoutAttribute() {
        assertEquals("small_template", small().getTemplateTypeName());
        // Without the attribute the view falls back to the medium template.
        assertEquals("medium_template", new TemplateView(activity).getTemplateTypeName());
    }

    @Test
    public void storeAdvertiserAndRatingPickTheThirdLine() {
        TemplateView view = small();
        view.setNativeAd(ad("Play", null, null, null));
        TextView tertiary = view.findViewById(R.id.tertiary);
        // With only a store, the third text line shows it and is registered as the store view. The
        // icon is hidden for lack of an image, and the body goes to the secondary line.
        assertSame(tertiary, view.getNativeAdView().getStoreView());
        assertEquals("Play", tertiary.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.third_line).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.icon).getVisibility());
        assertSame(view.findViewById(R.id.secondary), view.getNativeAdView().getBodyView());

        view = small();
        view.setNativeAd(ad(null, "Maker", null, null));
        // With only an advertiser, the same tertiary view is registered as the advertiser view
        // instead.
        assertSame(view.findViewById(R.id.tertiary), view.getNativeAdView().getAdvertiserView());
        assertEquals("Maker", ((TextView) view.findViewById(R.id.tertiary)).getText().toString());

        view = small();
        view.setNativeAd(ad("Play", "Maker", 4.5, new ColorDrawable(0xFF00FF00)));
        // When both are set, the advertiser wins; a 4.5 rating shows the rating bar and hides the
        // secondary body line.
        assertEquals("Maker", ((TextView) view.findViewById(R.id.tertiary)).getText().toString());
        RatingBar rating = view.findViewById(R.id.rating_bar);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4.5f, rating.getRating(), 0.01f);
        assertEquals(View.GONE, view.findViewById(R.id.secondary).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.icon).getVisibility());

        view = small();
        UnifiedNativeAd plain = ad(null, null, 0.0, null);
        view.setNativeAd(plain);
        // A 0.0 rating counts as no rating: with no store or advertiser either, the third line is
        // gone and the body stays on the secondary line.
        assertEquals(View.GONE, view.findViewById(R.id.third_line).getVisibility());
        assertEquals("Body", ((TextView) view.findViewById(R.id.secondary)).getText().toString());
        assertEquals("Headline", ((TextView) view.findViewById(R.id.primary)).getText().toString());
        assertSame(plain, view.getNativeAdView().getNativeAd());
    }

    @Test
    public void stylesApplyOnlyWhatIsSet() {
        TemplateView view = new TemplateView(activity);
        ColorDrawable background = new ColorDrawable(0xFF202020);
        view.setStyles(new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(background)
                .withPrimaryTextSize(20f)
                .withPrimaryTextTypefaceColor(Color.RED)
                .withCallToActionTextSize(-1f)
                .build());
        assertSame(background, view.findViewById(R.id.background).getBackground());
        // getTextSize reports pixels, so the expected size is 20 sp converted to pixels with the
        // activity's display metrics.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, activity.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) view.findViewById(R.id.primary)).getTextSize(), 0.01f);
        assertEquals(Color.RED, ((TextView) view.findViewById(R.id.primary)).getCurrentTextColor());
        TextView cta = view.findViewById(R.id.cta);
        // A negative call-to-action size is ignored: the button keeps the layout's "Install" text
        // and the default TextView size.
        assertEquals("Install", cta.getText().toString());
        assertEquals(new TextView(activity).getTextSize(), cta.getTextSize(), 0.01f);
    }
}
