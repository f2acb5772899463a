// Stand-in for Tapjoy's placement listener; shrunk names: c request succeeded, a content ready, d content shown, b content dismissed, e clicked.
package com.tapjoy;

public interface TJPlacementListener {
    void c(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void a(TJPlacement placement);

    void d(TJPlacement placement);

    void b(TJPlacement placement);

    void e(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId);

    void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity);
}
