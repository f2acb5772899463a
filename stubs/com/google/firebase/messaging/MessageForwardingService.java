// Stand-in for Firebase Messaging's forwarding service: it takes the push intent that an activity hands on, logs it and stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MessageForwardingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MessageForwardingService", String.valueOf(intent));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
