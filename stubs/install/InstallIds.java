// Part of the stand-ins: an id made once per install and kept, as the device-id services that the stand-ins replace keep theirs.
package install;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstallIds {
    public static synchronized String get(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("install_ids", Context.MODE_PRIVATE);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(name, id).commit();
        }
        return id;
    }
}
