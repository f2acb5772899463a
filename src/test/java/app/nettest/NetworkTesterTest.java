/*
 * Runs NetworkTester against a local HTTP server that serves a JSON config of four probes, and
 * records the analytics events the probes raise. Only probes with no country list or one naming
 * the default locale's country should run; the timed probe reports through onEventValue and the
 * failures through onEvent with an _error suffix, three events in all.
 */
package app.nettest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.analytics.Analytics;
import app.analytics.AnalyticsListener;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkTesterTest {

    @Test
    public void testsFromTheConfigAreTimedForThisCountry() throws Exception {
        // Port 0 lets the system pick a free loopback port; backlog 0 selects the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The web probe lists the default locale's country, so it runs wherever the test does,
        // while elsewhere lists only ZZ and must be skipped.
        String config = "{\"data\":["
                + "{\"interval\":0,\"type\":\"http\",\"address\":\"" + base + "/ok\",\"tag\":\"web\",\"countries\":[\"" + Locale.getDefault().getCountry() + "\"]},"
                + "{\"interval\":0,\"type\":\"http\",\"address\":\"" + base + "/missing\",\"tag\":\"bad\"},"
                + "{\"interval\":0,\"type\":\"dns\",\"address\":\"no-such-host.invalid\",\"tag\":\"name\"},"
                + "{\"interval\":0,\"type\":\"http\",\"address\":\"" + base + "/ok\",\"tag\":\"elsewhere\",\"countries\":[\"ZZ\"]}]}";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every path except /config gets the body pong.
            byte[] body = (path.equals("/config") ? config : "pong").getBytes(StandardCharsets.UTF_8);
            try {
                // The 20 ms delay makes each request take measurable time, so the web probe's
                // reported value should exceed 0.
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(path.equals("/config") || path.startsWith("/ok-") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A thread-safe list, since the loop below polls it while events may arrive from other
        // threads.
        List<String> events = new CopyOnWriteArrayList<>();
        // Installed before start2 so no event is missed.
        Analytics.setListener(new AnalyticsListener() {
            public void onEvent(Context context, String event) {
                events.add(event);
            }

            // The label and map forms are ignored, so only the two recorded forms count toward the
            // expected three.
            public void onEvent(Context context, String event, String label) {
            }

            public void onEvent(Context context, String event, Map<String, String> params) {
            }

            public void onEventValue(Context context, String event, Map<String, String> attributes, int value) {
                events.add(event + "=" + (value > 0));
            }
        });
        try {
            NetworkTester.start2(RuntimeEnvironment.getApplication(), base + "/config");
            long deadline = System.currentTimeMillis() + 20000;
            // Waits up to 20 s for three events, checking every 50 ms.
            while (events.size() < 3 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            // The extra 1.5 s gives a skipped or late probe time to report, so the count check
            // below would catch it.
            Thread.sleep(1500);
        } finally {
            // Stops the server in finally so a failed wait does not leave the port bound.
            server.stop(0);
        }
        assertTrue(events.toString(), events.contains("web=true"));
        assertTrue(events.contains("bad_error"));
        assertTrue(events.contains("name_error"));
        // The ZZ probe must raise nothing in either form.
        assertFalse(events.toString().contains("elsewhere"));
        // Exactly three: each probe that ran reported once.
        assertEquals(3, events.size());
    }
}
