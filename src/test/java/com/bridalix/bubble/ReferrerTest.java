/*
 * Starts the game activity with a long install referrer supplied through a system property. It
 * checks that the value stored and handed to the game is the first 1024 characters, and that
 * clearing empties it.
 */
package com.bridalix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import installreferrer.InstallReferrerClient;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The store's record of the install is given before the app starts, as the README's setting does.
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    private static final String REFERRER = "utm_source=ads&utm_campaign=spring&" + "x".repeat(1100);

    static {
        // Setting it in the static initializer puts the property in place before any test builds
        // the activity; clearSetting removes it after the class, so later test classes run without
        // a referrer.
        System.setProperty(InstallReferrerClient.REFERRER_PROPERTY, REFERRER);
    }

    @AfterClass
    public static void clearSetting() {
        System.clearProperty(InstallReferrerClient.REFERRER_PROPERTY);
    }

    @Test
    public void referrerIsStoredCutAndHandedToTheGame() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // REFERRER is 35 characters of parameters plus 1100 x's, 1135 in all, so the cut drops the
        // last 111.
        String stored = REFERRER.substring(0, 1024);
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.equals("object= method= message=" + stored)));
        assertEquals(stored, activity.bubble_getAdWords());
        activity.bubble_clearAdWords();
        assertEquals("", activity.bubble_getAdWords());
    }
}
