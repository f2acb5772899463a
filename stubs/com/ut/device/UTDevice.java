// Stand-in for the UTDID device id: an id made once per install and kept.
package com.ut.device;

import android.content.Context;

import install.InstallIds;

public class UTDevice {
    public static String getUtdid(Context context) {
        return InstallIds.get(context, "utdid");
    }
}
