/*
 * Retrieves an identifier string from a bound service by talking to its Binder directly.
 * getAdvertisingId returns early on the main thread and first confirms that a target package is
 * installed. It then binds by action and package and blocks until the connection delivers the
 * binder through a one-slot queue. Next it sends transaction 1 to read a string, and it unbinds in
 * a finally block. The service connection hands the binder from its callback to the waiting
 * caller.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import codec.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdFetcher {


    public static String getAdvertisingId(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so blocking there in getBinder
        // would never receive the binder. The method returns a constant instead.
        if (Looper.getMainLooper() == Looper.myLooper())
            return StringDecoder.decode(new byte[]{}, "");

        // If the package is not installed, getPackageInfo throws NameNotFoundException, which
        // propagates to the caller.
        context.getPackageManager()
                .getPackageInfo(StringDecoder.decode(new byte[]{}, ""), 0);

        AdIdServiceConnection adIdServiceConnection = new AdIdServiceConnection();
        Intent adIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        adIntent.setPackage(StringDecoder.decode(new byte[]{}, ""));

        // If binding is refused, the method returns an empty string without waiting.
        if (context.bindService(adIntent, adIdServiceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // getBinder waits without a timeout until onServiceConnected supplies the binder.
                AdIdInterface adIdInterface = new AdIdInterface(adIdServiceConnection.getBinder());
                return adIdInterface.getId();
            } finally {
                // Unbinding runs even when the transaction or the wait throws.
                context.unbindService(adIdServiceConnection);
            }
        }
        return "";
    }

    private static final class AdIdInterface implements IInterface {

        private IBinder binder;

        AdIdInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * Writes the interface token and sends transaction code 1. readException rethrows any
         * exception the remote side reported, and only then is the reply string read. Both parcels
         * are recycled in every case.
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * Sends transaction code 2 with the flag encoded as 1 or 0. It reads back an int, where
         * any nonzero value means true.
         */
        public boolean setTrackingLimited(boolean trackingLimited) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
                data.writeInt(trackingLimited ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    /**
     * Bridges the asynchronous bind callback to a synchronous caller through a queue with capacity
     * one.
     */
    private static final class AdIdServiceConnection implements ServiceConnection {

        boolean connected;
        private final LinkedBlockingQueue<IBinder> binderQueue;

        AdIdServiceConnection() {
            connected = false;
            binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks if a binder is already queued. An interruption is swallowed, and the
                // binder is lost.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Each connection may be asked for its binder only once; a second call throws
         * IllegalStateException.
         */
        IBinder getBinder() throws InterruptedException {
            if (this.connected) throw new IllegalStateException();
            this.connected = true;
            return this.binderQueue.take();
        }
    }
}
