// Stand-in for Tapjoy's internal placement events.
package com.tapjoy.internal;

public interface PlacementEventHandler {
    void onRequestSent(String key);

    void onContentReady(String key);

    void onContentShow(String key);

    void onActionRequest(String key, ActionRequestSource source);

    void onContentDismiss(String key, String state, ActionRequestSource source);

    void onClick(String key);
}
