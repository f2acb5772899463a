// Stand-in for Tapjoy's internal wrapper: hands each event on to the handler on the main thread.
package com.tapjoy.internal;

import android.os.Handler;
import android.os.Looper;

public class CallbackWrapper {
    public static PlacementEventHandler wrap(final PlacementEventHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new PlacementEventHandler() {
            @Override
            public void onRequestSent(String key) {
                main.post(() -> handler.onRequestSent(key));
            }

            @Override
            public void onContentReady(String key) {
                main.post(() -> handler.onContentReady(key));
            }

            @Override
            public void onContentShow(String key) {
                main.post(() -> handler.onContentShow(key));
            }

            @Override
            public void onActionRequest(String key, ActionRequestSource source) {
                main.post(() -> handler.onActionRequest(key, source));
            }

            @Override
            public void onContentDismiss(String key, String state, ActionRequestSource source) {
                main.post(() -> handler.onContentDismiss(key, state, source));
            }

            @Override
            public void onClick(String key) {
                main.post(() -> handler.onClick(key));
            }
        };
    }
}
