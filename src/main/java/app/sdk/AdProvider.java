/*
 * Base for ad providers: subclasses implement initialize and show, and share one lazily built
 * loading dialog per instance through showDialog and hideDialog.
 */
package app.sdk;

import android.app.Activity;
import android.app.Dialog;

import app.util.LoadingDialogs;

public abstract class AdProvider {
    public Activity activity;
    public abstract void initialize();
    public abstract void show();

    private Dialog mDialog;
    public AdProvider(Activity activity){
        this.activity = activity;
    }

    public void showDialog(){
        if(mDialog==null)
            mDialog= LoadingDialogs.createLoadingDialog(activity);
        if(!mDialog.isShowing())
            mDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void hideDialog(){
        if(mDialog!=null&&mDialog.isShowing())
            mDialog.dismiss();
    }
}
