// Stand-in for Tapjoy's placement state: keeps the last state that a dismissed placement reported.
package com.tapjoy;

public class PlacementState {
    private static volatile String current;

    public static void update(String state) {
        current = state;
    }

    public static String get() {
        return current;
    }
}
