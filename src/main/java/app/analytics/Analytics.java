/*
 * Forwards analytics events to a single static listener and drops them while no listener is set.
 * It also measures how long something takes between startTiming and endTiming calls that use the
 * same event name. Start times sit in a shared map guarded by its own lock. Ending a timing
 * reports the elapsed milliseconds through onEventValue and then forgets the start time.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    
    /**
     * Stays null until setListener is called, so every event sent before that is silently dropped
     * by the null checks below.
     */
    private static AnalyticsListener listener = null;
    
    public static void setListener(AnalyticsListener _listener) {
        listener = _listener;
    }
    
    public static void onEvent(Context context, String event) {
        if (listener != null)
            listener.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, String label) {
        if (listener != null)
            listener.onEvent(context, event, label);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        if (listener != null)
            listener.onEvent(context, event, params);
    }

    public static void onEventValue(Context context, String event, Map<String, String> attributes, int value) {
        if (listener != null)
            listener.onEventValue(context, event, attributes, value);
    }
    
    /**
     * Keyed by event name. A second startTiming call for the same name overwrites the earlier
     * start time.
     */
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();
    
    public static void startTiming(Context context, String event) {
        synchronized (startTimes) {
            startTimes.put(event, System.currentTimeMillis());
        }
    }
    
    public static void endTiming(Context context, String event) {
        endTimingWithLimit(context, event, Integer.MAX_VALUE);
    }
    
    public static void endTimingWithLimit(Context context, String event, int maxSeconds) {
        synchronized (startTimes) {
            Long value = startTimes.get(event);
            if (value != null) {
                // The elapsed time is in milliseconds while the limit is in seconds. For example,
                // 2500 ms with maxSeconds 3 is reported because 2500 < 3000, but with maxSeconds 2
                // it is dropped. A zero or negative elapsed time, as when the wall clock goes
                // back, is also dropped.
                int spentTime = (int)(System.currentTimeMillis() - value);
                // long arithmetic so that Integer.MAX_VALUE seconds does not overflow
                if (spentTime > 0 && spentTime < maxSeconds * 1000L)
                    onEventValue(context, event, null, spentTime);
                
                // The start time is removed whether or not a value was reported, so another
                // endTiming without a new startTiming does nothing.
                startTimes.remove(event);
            }
        }
    }
}
