// Stand-in for Tapjoy's internal source of purchase and reward requests.
package com.tapjoy.internal;

public interface ActionRequestSource {
    void setListener(ActionRequestListener listener);
}
