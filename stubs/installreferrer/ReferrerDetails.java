// Stand-in for the store's install-referrer details.
package installreferrer;

public class ReferrerDetails {
    private final String installReferrer;
    private final long installBeginTimestampSeconds;

    ReferrerDetails(String installReferrer, long installBeginTimestampSeconds) {
        this.installReferrer = installReferrer;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    /**
     * This stub always returns 0, whereas Google's install-referrer library returns the referrer
     * click time in seconds.
     */
    public long getReferrerClickTimestampSeconds() {
        return 0;
    }
}
