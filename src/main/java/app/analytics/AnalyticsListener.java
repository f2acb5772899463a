/*
 * Callback contract that Analytics forwards events to: plain, labelled, with string parameters, or
 * with attributes plus an integer value.
 */
package app.analytics;

import android.content.Context;

import java.util.Map;

public interface AnalyticsListener {
    void onEvent(Context context, String event);
    void onEvent(Context context, String event, String label);
    void onEvent(Context context, String event, Map<String, String> params);
    /**
     * Timing reports from Analytics arrive here with null attributes.
     */
    void onEventValue(Context context, String event, Map<String, String> attributes, int value);
}
