/*
 * Runs a one-time series of network measurements driven by a remotely fetched configuration.
 * start2 starts a background thread that fetches the config, parses it into a shuffled TestList,
 * and walks its entries. An entry runs only if it lists no countries or lists the device's locale
 * country. Each entry sleeps its interval and then runs a ping, HTTP or DNS test, which reports
 * timings and errors through Analytics under the entry's tag. Any exception in the loop ends the
 * whole run silently.
 */
package app.nettest;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.common.HttpUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.util.Locale;

public class NetworkTester {
    private static String TAG = "NetTest";

    /**
     * Set on the first call and never reset, so every later call returns at once.
     */
    private static boolean started = false;
    public static void start2(final Context context, final String configUrl) {
        if (started) {
            return;
        }
        started = true;
        Thread testThread = new Thread() {
            @Override
            public void run() {
                // A null or empty response ends the thread before any test runs.
                String config = HttpUtils.fetch(configUrl);
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                TestList testList = new TestList(config);
                try {
                    while (true) {
                        TestList.TestEntry entry = testList.next();
                        if (entry == null) {
                            break;
                        }
                        boolean doTest = false;

                        // This is the default locale's country code, for example "US", and it is
                        // matched case-sensitively against each listed code.
                        String localCountry = Locale.getDefault().getCountry();

                        // Entries without a country list apply everywhere
                        if (entry.countries == null) {
                            doTest = true;
                        } else {
                            for (String country : entry.countries) {
                                if (TextUtils.equals(country, localCountry)) {
                                    doTest = true;
                                    break;
                                }
                            }
                        }
                        if (!doTest) {
                            continue;
                        }
                        // Intervals of zero or less become one second. For example, an interval of
                        // 5 sleeps 5000 ms before this entry's test runs, so the delay comes
                        // before each test, not after it.
                        int intervalSeconds = Math.max(1, entry.intervalSeconds);
                        sleep(intervalSeconds * 1000);
                        if (entry.type != null) {
                            // A null or unrecognised type still costs the sleep above and then
                            // runs nothing.
                            switch (entry.type) {
                                case "ping":
                                    runPingTest(context, entry.address, entry.tag);
                                    break;
                                case "http":
                                    runHttpTest(context, entry.address, entry.tag);
                                    break;
                                case "dns":
                                    runDnsTest(context, entry.address, entry.tag);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        testThread.start();
    }

    /**
     * Times name resolution under tag, then times reachability of the resolved address under
     * "ping_" plus tag. The ping timing is ended only when the host answers. A resolution failure
     * logs tag plus "_error".
     */
    private static void runDnsTest(Context context, String server, String tag) {
        Analytics.startTiming(context, tag);
        try {
            InetAddress addr = InetAddress.getByName(server);
            // The 10000 passed here matches the 10-second reachability timeout used in pingHost.
            Analytics.endTimingWithLimit(context, tag, 10000);

            Analytics.startTiming(context, "ping_" + tag);
            if (pingHost(context, addr)) {
                Analytics.endTimingWithLimit(context, "ping_" + tag, 10000);
            }
        } catch (Exception e) {
            Analytics.onEvent(context, tag + "_error");
        }
    }

    /**
     * Unlike the DNS and HTTP tests, a failure here only prints a stack trace and sends no error
     * event.
     */
    private static void runPingTest(Context context, String server, String tag) {
        try {
            Analytics.startTiming(context, tag);
            InetAddress addr = InetAddress.getByName(server);
            if (pingHost(context, addr)) {
                Analytics.endTimingWithLimit(context, tag, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns isReachable with a 10-second timeout, and treats any exception as unreachable.
     */
    private static boolean pingHost(Context context, InetAddress addr) {

        boolean icmpSuccess = false;
        try {
            icmpSuccess = addr.isReachable(10000);
        } catch (Exception e) {
            return false;
        }
        if (icmpSuccess) {
            return true;
        } else {
            return false;
        }
    }

    private static void runHttpTest(Context context, String url, String tag) {
        url = url + "-" + System.currentTimeMillis();
        try {

            Analytics.startTiming(context, tag);
            URL u = new URL(url);
            // The whole body is read line by line, so the timing covers the full download. The
            // content itself is then discarded.
            InputStream inputStream = u.openConnection().getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                reader.close();
                isr.close();
                inputStream.close();
            }
            // Timing ends only on success. A malformed URL or any I/O failure logs tag plus
            // "_error" instead.
            Analytics.endTimingWithLimit(context, tag, 10000);
        } catch (Exception e) {
            Analytics.onEvent(context, tag + "_error");
        }
    }

}
