/*
 * Wraps the Tapjoy SDK in the AdProvider contract. initialize connects with App.UID placed in the
 * connect flags, and the connect listener only logs. show acts only once Tapjoy reports a
 * connection: it raises the loading dialog and requests content for one placement. Its listener
 * then either dismisses the dialog and shows the content, or dismisses it after a failed request.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.bridalix.bubble.App;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import app.sdk.AdProvider;

import codec.StringDecoder;

import java.util.Hashtable;

public class TapjoyProvider extends AdProvider {

    public TapjoyProvider(Activity activity){
        super(activity);
    }

    @Override
    public void initialize() {
        // Any exception from building the flags or connecting is printed and not rethrown, so a
        // connect failure does not reach the caller of initialize.
        try {
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            connectFlags.put(StringDecoder.decode(new byte[]{}, ""), App.UID);

            Tapjoy.connect(activity, StringDecoder.decode(new byte[]{}, ""), connectFlags, new TJConnectListener() {
                @Override
                public void ahS() {
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
                @Override
                public void ahT() {
                    Log.v(StringDecoder.decode(new byte[]{}, ""),  StringDecoder.decode(new byte[]{}, ""));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Without a connection no dialog is raised and no request is made, so there is nothing
        // left to dismiss.
        if(Tapjoy.isConnected()) {
            showDialog();
            // requestContent is called on the returned placement right away; the dialog stays up
            // until one of this listener's callbacks dismisses it.
            Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
                @Override
                public void c(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+placement.getName());
                }

                @Override
                public void d(TJPlacement placement) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onRequestFailure(TJPlacement placement, TJError error) {
                    // A failed request dismisses the dialog so the spinner does not outlive the
                    // attempt.
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+error.message);
                    hideDialog();
                }

                @Override
                public void e(TJPlacement placement) {
                }

                @Override
                public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String s) {
                }

                @Override
                public void b(TJPlacement placement) {
                }

                @Override
                public void a(TJPlacement placement) {
                    // The dialog is dismissed before showContent so it does not sit over the
                    // placement content.
                    hideDialog();
                    placement.showContent();
                }

                @Override
                public void onRewardRequest(TJPlacement placement, TJActionRequest request, String s, int i) {
                }
            }).requestContent();
        }
    }
}
