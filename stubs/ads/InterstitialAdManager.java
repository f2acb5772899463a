// Stand-in for the interstitial ad SDK, an ad service that is not rebuilt: a preloaded placement is ready once the interval since the last show has passed.
package ads;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class InterstitialAdManager {
    private static final Set<String> preloaded = new HashSet<>();
    private static long intervalMillis;
    private static long lastShown;

    public static synchronized void preload(String placement) {
        preloaded.add(placement);
    }

    public static synchronized void setInterval(int seconds) {
        intervalMillis = seconds * 1000L;
    }

    public static synchronized boolean isReady(String placement) {
        return preloaded.contains(placement) && System.currentTimeMillis() - lastShown >= intervalMillis;
    }

    public static synchronized void show(String placement) {
        if (isReady(placement)) {
            preloaded.remove(placement);
            lastShown = System.currentTimeMillis();
            Log.i("InterstitialAdManager", "show " + placement);
        }
    }
}
