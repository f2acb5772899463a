/*
 * Wraps the IronSource offerwall in the AdProvider contract. initialize tags the session with
 * App.UID, starts the SDK for the offerwall unit only, and registers a listener. That listener's
 * open, close and show-failure callbacks dismiss the loading dialog that show raises before
 * opening the wall.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.bridalix.bubble.App;

import app.sdk.AdProvider;

import codec.StringDecoder;

import errors.SdkError;
import offerwall.OfferwallCallback;

public class IronSourceProvider extends AdProvider {

    public IronSourceProvider(Activity activity){
        super(activity);
    }

    @Override
    public void initialize(){
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+App.UID);
        // The user id is set ahead of init so it is already in place when the SDK starts.
        IronSource.setUserId(App.UID);
        IronSource.init(activity, StringDecoder.decode(new byte[]{}, ""), IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallCallback() {
            @Override
            public void onOpened() {
                hideDialog();
            }

            @Override
            public void onAvailabilityChanged(boolean hasOffers) {
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+hasOffers);
            }

            @Override
            public void onCreditsFailed(SdkError iSError) {

            }

            @Override
            public void onClosed() {
                hideDialog();
            }

            @Override
            public void onShowFailed(SdkError error) {
                // A failed show still dismisses the dialog raised in show, so the spinner does not
                // stay up after the attempt.
                Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+error.getErrorMessage());
                hideDialog();
            }

            @Override
            public boolean onCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return false;
            }
        });
    }

    @Override
    public void show(){
        // When no offerwall is available nothing happens at all, so no dialog is raised without a
        // callback to close it.
        if(IronSource.isOfferwallAvailable()) {
            showDialog();
            IronSource.showOfferwall();
        }
    }
}
