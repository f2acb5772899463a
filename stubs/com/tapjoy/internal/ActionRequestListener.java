// Stand-in for Tapjoy's internal listener of purchase and reward requests.
package com.tapjoy.internal;

public interface ActionRequestListener {
    void onPurchaseRequest(String requestId, String productId);

    void onRewardRequest(String requestId, String itemId, int quantity, String token);
}
