// Stand-in for Tapjoy's connect listener; shrunk names: ahS() on success, ahT() on failure.
package com.tapjoy;

public interface TJConnectListener {
    void ahS();

    void ahT();
}
