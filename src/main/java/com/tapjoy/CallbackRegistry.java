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
     * Every read and write of this map is done while holding its own monitor.
     */
    static ObjectMap listeners = new ObjectMap();

    /**
     * A later call with the same key replaces the earlier placement.
     */
    public static void register(final String key, final Placement listener)
    {
        synchronized (listeners)
        {
            listeners.put(key, listener);
        }
    }

    // Routes internal placement events to the listener of the placement registered under the event's key.
    public static void setUpCallbacks()
    {
        EventManager service = EventManager.getInstance();
        if (!service.enabled)
        {
            service.enabled = true;
        }
        // Replaces any previously installed handler rather than adding another.
        EventManager.getInstance().eventHandler = CallbackWrapper.wrap(new PlacementEventHandler() {
            @Override
            public final void onRequestSent(String str)
            {
            }

            @Override
            public final void onContentReady(String str)
            {
                Placement listener;
                synchronized (listeners)
                {
                    listener = (Placement) listeners.get(str);
                }
                // The callback runs after the lock is released, so a slow listener never blocks
                // register().
                if ((listener != null) && (listener.listener != null))
                    listener.listener.onContentReady(listener);
            }

            @Override
            public final void onContentShow(String str)
            {
                Placement listener;
                synchronized (listeners)
                {
                    listener = (Placement) listeners.get(str);
                }
                if ((listener != null) && (listener.listener != null))
                    listener.listener.onContentShow(listener);
            }

            @Override
            public final void onActionRequest(String str, ActionRequestSource source)
            {
                // The listener looks up the placement by key only when a request arrives, so a
                // re-registration made in between is honoured.
                if (source != null)
                    source.setListener(createListener(str));
            }

            @Override
            public final void onContentDismiss(String str, String str1, ActionRequestSource source)
            {
                // Attached even when no placement is registered under this key.
                if (source != null)
                    source.setListener(createListener(str));

                Placement listener;
                synchronized (listeners)
                {
                    listener = (Placement) listeners.get(str);
                }
                if (listener != null)
                {
                    // Runs for every registered placement, before the listener is notified and
                    // even if it has no listener.
                    PlacementState.update(str1);
                    if (listener.listener != null)
                        listener.listener.onContentDismiss(listener);
                }
            }

            @Override
            public final void onClick(String str)
            {
            }

            private ActionRequestListener createListener(final String key)
            {
                return new ActionRequestListener() {
                    @Override
                    public final void onPurchaseRequest(String requestId, String productId)
                    {
                        Placement listener;
                        synchronized (listeners)
                        {
                            listener = (Placement) listeners.get(key);
                        }
                        if ((listener != null) && (listener.listener != null))
                        {
                            // Purchase requests carry no token, and completed() and cancelled() do
                            // nothing.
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
                            listener.listener.onPurchaseRequest(listener, request, productId);
                        }
                    }

                    @Override
                    public final void onRewardRequest(String requestId, String itemId, int quantity, String token)
                    {
                        Placement listener;
                        synchronized (listeners)
                        {
                            listener = (Placement) listeners.get(key);
                        }
                        if ((listener != null) && (listener.listener != null))
                        {
                            // The reward token passed in is exposed through getToken().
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
                            listener.listener.onRewardRequest(listener, request, itemId, quantity);
                        }
                    }
                };
            }
        });
    }
}
