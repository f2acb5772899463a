/*
 * Tests the Tapjoy callback registry and several small helpers. The registry routes EventManager
 * events by placement key to the registered placement's listener and records the dismiss reason.
 * The helpers are display info, error report text, response headers and URL hosts.
 */
package com.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import com.tapjoy.internal.ActionRequestListener;
import com.tapjoy.internal.EventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TapjoyHelpersTest {

    /**
     * Builds a placement whose listener appends one line per callback to the shared list, prefixed
     * with the given name so tests can tell placements apart.
     */
    private static Placement placement(List<String> heard, String name) {
        Placement placement = new Placement();
        placement.listener = new Placement.Listener() {
            public void onContentReady(Placement p) { heard.add(name + " ready"); }
            public void onContentShow(Placement p) { heard.add(name + " show"); }
            public void onContentDismiss(Placement p) { heard.add(name + " dismiss"); }
            public void onPurchaseRequest(Placement p, ActionRequest r, String product) {
                heard.add(name + " purchase " + r.getRequestId() + " " + r.getToken() + " " + product);
            }
            public void onRewardRequest(Placement p, ActionRequest r, String item, int quantity) {
                heard.add(name + " reward " + r.getToken() + " " + item + " " + quantity);
            }
        };
        return placement;
    }

    @Test
    public void eventsReachThePlacementRegisteredUnderTheirKey() {
        List<String> heard = new CopyOnWriteArrayList<>();
        CallbackRegistry.register("wall", placement(heard, "old"));
        // Registering a second placement under "wall" replaces the first, so only "new" lines are
        // expected.
        CallbackRegistry.register("wall", placement(heard, "new"));
        CallbackRegistry.setUpCallbacks();
        EventManager events = EventManager.getInstance();
        events.eventHandler.onContentReady("wall");
        events.eventHandler.onContentShow("wall");
        // No placement is registered under "other", so this event adds nothing.
        events.eventHandler.onContentReady("other");
        AtomicReference<ActionRequestListener> requests = new AtomicReference<>();
        // The handler passes the request listener to this callback; it is kept to fire purchase
        // and reward requests after the looper runs.
        events.eventHandler.onActionRequest("wall", requests::set);
        events.eventHandler.onContentDismiss("wall", "closed", listener -> { });
        // Idling runs the callbacks posted to the main thread before the list and the stored
        // request listener are read.
        shadowOf(Looper.getMainLooper()).idle();
        requests.get().onPurchaseRequest("r1", "gems");
        requests.get().onRewardRequest("r2", "coins", 5, "tok");
        // The purchase request carries no token, so its line shows null where the token goes.
        assertEquals(Arrays.asList("new ready", "new show", "new dismiss", "new purchase r1 null gems", "new reward tok coins 5"), heard);
        assertEquals("closed", PlacementState.get());

        events.eventHandler.onContentDismiss("unknown", "gone", null);
        shadowOf(Looper.getMainLooper()).idle();
        // A dismiss for an unregistered key, even with a null listener, leaves the recorded state
        // at "closed".
        assertEquals("closed", PlacementState.get());
    }

    @Test
    public void smallHelpers() {
        DisplayInfo display = new DisplayInfo(RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density, display.getDensity(), 0f);
        // Masking out the size bits must leave zero, so getScreenLayout reports only the screen
        // size.
        assertEquals(0, display.getScreenLayout() & ~Configuration.SCREENLAYOUT_SIZE_MASK);

        assertEquals("Type=NETWORK_ERROR;Message=timeout", new ErrorReport(ErrorReport.ErrorType.NETWORK_ERROR, "timeout").toString());
        assertEquals("Type=SDK_ERROR;Message=null", new ErrorReport(ErrorReport.ErrorType.SDK_ERROR, null).toString());

        HttpResponse response = new HttpResponse();
        assertEquals("", response.getHeader("Location"));
        response.headers = Collections.singletonMap("Location", Arrays.asList("https://a", "https://b"));
        assertEquals("https://a", response.getHeader("Location"));
        // getHeader returns the first value of a header's list, and "" when there are no headers
        // or the name is absent.
        assertEquals("", response.getHeader("Missing"));

        assertEquals("tapjoy.com", UrlUtils.extractHost("https://www.tapjoy.com/offers?x=1"));
        assertEquals("plain-text", UrlUtils.extractHost("plain-text"));
    }
}
