/*
 * Replays the app's launch under Robolectric, printing each stage to standard output. The stages
 * are the Application object, the launcher activity that hands off and finishes, then the game
 * activity with its view tree and the messages it sent to the game. Asserts pin each step, so a
 * printout only appears when every step matches.
 */
package com.bridalix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

// The start command: the app as Android starts it, printed.
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsLikeTheLauncher() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's Application before the test runs, and App.instance
        // must point at that same object.
        assertTrue(App.instance == app);
        System.out.println("App created: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class, launch).setup();
        // During setup, AppActivity must queue another activity start and finish itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(launcher.get().isFinishing());
        System.out.println("AppActivity started " + next + " and finished");

        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = game.get();
        assertTrue(activity.isResumed());
        System.out.println("UnityPlayerActivity resumed");
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof UnityPlayer);
        // The UnityPlayer's first child is expected to be a container whose first child is a
        // ProgressBar.
        ViewGroup overlay = (ViewGroup) ((UnityPlayer) content).getChildAt(0);
        assertTrue(overlay.getChildAt(0) instanceof ProgressBar);
        System.out.println("View tree:");
        print(activity.getWindow().getDecorView(), "  ");

        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        System.out.println("Messages to the game:");
        for (ShadowLog.LogItem item : messages) {
            System.out.println("  " + item.msg);
        }
        // onStart and onResume each tell the game
        assertEquals(2, messages.size());
        assertFalse(activity.isFinishing());
    }

    /**
     * Prints the view tree depth-first, one class name per line, indenting two more spaces per
     * level; views that are INVISIBLE or GONE get " (hidden)". Called with "  ", the decor view
     * prints at two spaces and its children at four.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
