// Stand-in for Tapjoy's internal placement that CallbackRegistry routes events to.
package com.tapjoy;

public class Placement {
    public Listener listener;

    public interface Listener {
        void onContentReady(Placement placement);

        void onContentShow(Placement placement);

        void onContentDismiss(Placement placement);

        void onPurchaseRequest(Placement placement, ActionRequest request, String productId);

        void onRewardRequest(Placement placement, ActionRequest request, String itemId, int quantity);
    }
}
