// Stand-in for the store's install-referrer client. The store's record of this install comes from the system
// property "bubble.install.referrer" (the referrer string); without it the client answers FEATURE_NOT_SUPPORTED.
// As with the real service, the answer arrives later on the main thread.
package installreferrer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    public static final String REFERRER_PROPERTY = "bubble.install.referrer";
    public static final int OK = 0;
    public static final int FEATURE_NOT_SUPPORTED = 2;

    private final Context context;
    private ReferrerDetails details;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String referrer = System.getProperty(REFERRER_PROPERTY);
            if (referrer == null) {
                listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
                return;
            }
            long installedAt;
            try {
                installedAt = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                installedAt = 0;
            }
            // a package manager that keeps no install time: the install began no later than now
            details = new ReferrerDetails(referrer, (installedAt > 0 ? installedAt : System.currentTimeMillis()) / 1000);
            listener.onInstallReferrerSetupFinished(OK);
        });
    }

    public ReferrerDetails getInstallReferrer() {
        if (details == null) {
            throw new IllegalStateException("not connected");
        }
        return details;
    }

    public void endConnection() {
        details = null;
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }
}
