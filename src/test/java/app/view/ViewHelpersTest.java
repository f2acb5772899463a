/*
 * Robolectric tests for view helpers: ViewUtils' cross-fade and view finder, the loading overlay
 * the game activity puts over its player, and LoadingDialogs' toast and dialog. Timed behaviour is
 * driven by idling the main looper for set durations instead of real waiting.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LoadingDialogs;

import com.bridalix.bubble.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    @Test
    public void crossFadeShowsTheNewViewAndHidesTheOld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View from = new View(activity);
        View to = new View(activity);
        // The target starts invisible so the test can see crossFade make it visible.
        to.setVisibility(View.INVISIBLE);
        root.addView(from);
        root.addView(to);
        activity.setContentView(root);
        ViewUtils.crossFade(from, android.R.anim.fade_out, to, android.R.anim.fade_in);
        // Two seconds of looper time outlasts both platform fade animations, so their end
        // callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The old view must end GONE, not merely INVISIBLE.
        assertEquals(View.GONE, from.getVisibility());
        assertEquals(View.VISIBLE, to.getVisibility());
    }

    @Test
    public void viewFinderFindsAndFillsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setId(1);
        ImageView image = new ImageView(activity);
        image.setId(2);
        root.addView(text);
        root.addView(image);
        activity.setContentView(root);

        ViewUtils.ViewFinder finder = ViewUtils.wrapView(root);
        // setText returns the view it filled, here the same TextView found by id 1.
        assertSame(text, finder.setText(1, "hi"));
        assertEquals("hi", text.getText().toString());
        ColorDrawable drawable = new ColorDrawable(0xFF00FF00);
        finder.setImage(2, drawable);
        assertSame(drawable, image.getDrawable());
        AtomicInteger clicks = new AtomicInteger();
        // One runnable is bound to both ids, so one click on each gives a count of 2.
        ViewUtils.wrapActivity(activity).setClickRunnables(clicks::incrementAndGet, 1, 2);
        text.performClick();
        image.performClick();
        assertEquals(2, clicks.get());
        // No view has id 3, so findView returns null instead of throwing.
        assertNull(finder.findView(3));
    }

    @Test
    public void loadingOverlayIsRemovedWhenTheGameHidesTheSplash() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer player = player(activity);
        // Right after setup the player holds one child, the loading overlay.
        assertEquals(1, player.getChildCount());
        // Hiding the splash starts the overlay's removal, and a second of looper time lets it
        // finish.
        activity.bubble_hideSplashPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void loadingOverlayShownAgainLeavesNoEarlierOne() {
        UnityPlayer first = player(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        UnityPlayerActivity again = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        again.bubble_hideSplashPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the second activity hides its splash, neither player keeps an overlay.
        assertEquals(0, first.getChildCount());
        assertEquals(0, player(again).getChildCount());

        // started again while the last overlay still fades out
        UnityPlayerActivity fading = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        fading.bubble_hideSplashPage();
        UnityPlayer shown = player(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fading player ends empty while the newly shown player keeps its own overlay.
        assertEquals(0, player(fading).getChildCount());
        assertEquals(1, shown.getChildCount());
    }

    private static UnityPlayer player(UnityPlayerActivity activity) {
        // Takes the first child of the android.R.id.content frame and casts it to UnityPlayer.
        return (UnityPlayer) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadingOverlayFallsBackAfterTenSeconds() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer player = player(activity);
        // At 9 s the overlay is still there; by 11 s it is gone without any hide call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, player.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void loadingDialogToastsOnlyWhileTheActivityLives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogs.showToast(activity, "wait");
        // While the activity lives the toast is shown with its text.
        assertEquals("wait", ShadowToast.getTextOfLatestToast());
        activity.finish();
        LoadingDialogs.showToast(activity, "late");
        // After finish the second toast is dropped, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        try {
            LoadingDialogs.createLoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
            org.junit.Assert.fail();
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // The frame at index 2 of the stack must belong to a class whose name ends in Color,
            // which pins down where the exception arose.
            assertTrue(hiddenColour.getStackTrace()[2].getClassName().endsWith("Color"));
        }
    }
}
