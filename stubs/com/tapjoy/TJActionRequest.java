// Stand-in for Tapjoy's action request (only passed through here).
package com.tapjoy;

public interface TJActionRequest {
}
