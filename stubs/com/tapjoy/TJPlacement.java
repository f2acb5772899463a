// Stand-in for Tapjoy's placement: a request succeeds and its content is ready at once; showing it reports it shown.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError("not connected"));
            return;
        }
        contentReady = true;
        listener.c(this);
        listener.a(this);
    }

    public void showContent() {
        if (contentReady) {
            contentReady = false;
            listener.d(this);
        }
    }
}
