// Stand-in for Tapjoy's internal event manager: whether events flow, and the handler they go to.
package com.tapjoy.internal;

public class EventManager {
    private static final EventManager instance = new EventManager();

    public boolean enabled;
    public PlacementEventHandler eventHandler;

    public static EventManager getInstance() {
        return instance;
    }
}
