/*
 * Takes one snapshot of the default display's metrics and the resource configuration at
 * construction, and answers density and screen size queries from that snapshot.
 */
package com.tapjoy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayInfo
{
    private Context context;
    private DisplayMetrics displayMetrics;
    private Configuration configuration;

    public DisplayInfo(Context ctx)
    {
        context = ctx;
        displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        configuration = context.getResources().getConfiguration();
    }

    public int getDensityDpi()
    {
        return displayMetrics.densityDpi;
    }

    public float getDensity()
    {
        return displayMetrics.density;
    }

    public int getScreenLayout()
    {
        // Keeps only the size bits, so the result compares directly with the SCREENLAYOUT_SIZE_
        // constants.
        return configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
