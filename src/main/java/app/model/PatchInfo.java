/*
 * Exposes a target version string and a URL through getters only.
 */
package app.model;

public class PatchInfo {
    private String toVersion;
    private String url;

    public String getToVersion() {
        return toVersion;
    }

    public String getUrl() {
        return url;
    }
}
