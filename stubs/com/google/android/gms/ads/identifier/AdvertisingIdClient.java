// Stand-in for Google Play services' advertising id: an id made once per install and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import install.InstallIds;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(InstallIds.get(context, "advertising_id"));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
