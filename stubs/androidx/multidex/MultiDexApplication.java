// Stand-in for androidx.multidex (served only by Google's repository): one dex needs no set-up, so it is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
