// Stand-in for Tapjoy's internal action request.
package com.tapjoy;

public interface ActionRequest {
    String getRequestId();

    String getToken();

    void completed();

    void cancelled();
}
