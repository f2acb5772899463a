/*
 * Keeps a shared map from key to Placement and installs one event handler on the EventManager
 * singleton that forwards events to the matching placement's listener. register has to have run
 * for a key before its events arrive, since a lookup that finds no placement does nothing. Every
 * map access locks on the map itself, and listener calls happen after the lock is released.
 * Dismissal also passes the reported state to PlacementState. Action requests give the source a
 * listener that turns purchase and reward requests into ActionRequest objects.
 */
package com.tapjoy;

import com.tapjoy.internal.ActionRequestListener;
import com.tapjoy.internal.ActionRequestSource;
import com.tapjoy.internal.CallbackWrapper;
import com.tapjoy.internal.EventManager;
import com.tapjoy.internal.ObjectMap;
import com.tapjoy.internal.PlacementEventHandler;

public class CallbackRegistry
{
    /**
     * Shared by the registering thread and event callbacks, so every put and get here synchronizes
     * on this object.
     */
    static ObjectMap listeners = new ObjectMap();

    public static void register(final String key, final Placement placement)
    {
        synchronized (listeners)
        {
            listeners.put(key, placement);
        }
    }

    // Routes internal placement events to the listener of the placement registered under the event's key.
    public static void setUpCallbacks()
    {
        // Turns the event manager on before its handler is set; an already enabled manager is left
        // as is.
        EventManager service = EventManager.getInstance();
        if (!service.enabled)
        {
            service.enabled = true;
        }
        // Replaces whatever handler was installed before, so each call to setUpCallbacks installs
        // a fresh wrapped handler.
        EventManager.getInstance().eventHandler = CallbackWrapper.wrap(new PlacementEventHandler() {
            // Request-sent and click events are accepted and ignored.
            @Override
            public final void onRequestSent(String key)
            {
            }

            @Override
            public final void onContentReady(String key)
            {
                Placement placement;
                // The lock covers only the lookup, so listener code runs without holding it and
                // other threads can register meanwhile.
                synchronized (listeners)
                {
                    placement = (Placement) listeners.get(key);
                }
                // Both checks are needed: an unregistered key yields no placement, and a
                // registered placement may have no listener.
                if ((placement != null) && (placement.listener != null))
                    placement.listener.onContentReady(placement);
            }

            @Override
            public final void onContentShow(String key)
            {
                Placement placement;
                synchronized (listeners)
                {
                    placement = (Placement) listeners.get(key);
                }
                if ((placement != null) && (placement.listener != null))
                    placement.listener.onContentShow(placement);
            }

            @Override
            public final void onActionRequest(String key, ActionRequestSource source)
            {
                // A null source gets no listener, so any later action requests from it are not
                // routed.
                if (source != null)
                    source.setListener(createListener(key));
            }

            @Override
            public final void onContentDismiss(String key, String state, ActionRequestSource source)
            {
                // Attached before the lookup, so the source gets a listener even when no placement
                // is registered yet; that listener repeats the lookup when a request arrives.
                if (source != null)
                    source.setListener(createListener(key));

                Placement placement;
                synchronized (listeners)
                {
                    placement = (Placement) listeners.get(key);
                }
                if (placement != null)
                {
                    // The state is updated only when a placement is registered for the key, and
                    // before the listener is notified, so the listener sees the new state.
                    PlacementState.update(state);
                    if (placement.listener != null)
                        placement.listener.onContentDismiss(placement);
                }
            }

            @Override
            public final void onClick(String key)
            {
            }

            // Captures only the key, not the placement, so each request looks the placement up
            // again and uses whichever one is registered at that moment.
            private ActionRequestListener createListener(final String key)
            {
                return new ActionRequestListener() {
                    @Override
                    public final void onPurchaseRequest(String requestId, String productId)
                    {
                        Placement placement;
                        synchronized (listeners)
                        {
                            placement = (Placement) listeners.get(key);
                        }
                        if ((placement != null) && (placement.listener != null))
                        {
                            // Purchase requests have no token, so getToken returns null, and
                            // completed and cancelled do nothing.
                            ActionRequest request = new ActionRequest()
                            {

                                @Override
                                public String getRequestId() {
                                    return requestId;
                                }

                                @Override
                                public String getToken() {
                                    return null;
                                }

                                @Override
                                public void completed() {
                                }

                                @Override
                                public void cancelled() {
                                }
                            };
                            placement.listener.onPurchaseRequest(placement, request, productId);
                        }
                    }

                    @Override
                    public final void onRewardRequest(String requestId, String itemId, int quantity, String token)
                    {
                        Placement placement;
                        synchronized (listeners)
                        {
                            placement = (Placement) listeners.get(key);
                        }
                        if ((placement != null) && (placement.listener != null))
                        {
                            // Unlike a purchase, this request passes on the token that came with
                            // the event.
                            ActionRequest request = new ActionRequest()
                            {
                                @Override
                                public String getRequestId() {
                                    return requestId;
                                }

                                @Override
                                public String getToken() {
                                    return token;
                                }

                                @Override
                                public void completed() {
                                }

                                @Override
                                public void cancelled() {
                                }
                            };
                            placement.listener.onRewardRequest(placement, request, itemId, quantity);
                        }
                    }
                };
            }
        });
    }
}
