/*
 * Combines two offerwall providers behind the AdProvider base: the constructor builds both against
 * the same activity, initialize starts both in turn, and callers pick one through showIronSource
 * or showTapjoy, because the inherited show does nothing.
 */
package app.ads;

import android.app.Activity;

import app.sdk.AdProvider;

public class AdManager extends AdProvider {

    private IronSourceProvider ironSourceProvider;
    private TapjoyProvider tapjoyProvider;

    public AdManager(Activity activity){
        super(activity);
        ironSourceProvider=new IronSourceProvider(activity);
        tapjoyProvider=new TapjoyProvider(activity);
    }

    @Override
    public void initialize() {
        ironSourceProvider.initialize();
        tapjoyProvider.initialize();
    }

    @Override
    public void show() {
        // Nothing
    }

    public void showIronSource() {
        ironSourceProvider.show();
    }

    public void showTapjoy() {
        tapjoyProvider.show();
    }

    public void release(){

    }
}
