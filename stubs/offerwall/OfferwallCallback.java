// Stand-in for IronSource's offerwall listener.
package offerwall;

import errors.SdkError;

public interface OfferwallCallback {
    void onOpened();

    void onAvailabilityChanged(boolean hasOffers);

    void onCreditsFailed(SdkError error);

    void onClosed();

    void onShowFailed(SdkError error);

    boolean onCredited(int credits, int totalCredits, boolean totalCreditsFlag);
}
