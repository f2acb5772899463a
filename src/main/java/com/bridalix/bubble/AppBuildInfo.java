/*
 * Holds compile-time build constants (debug flag, application id, build type, flavor, version code
 * and name) and eight boolean toggles; because all are static final, changing any value needs a
 * rebuild.
 */
package com.bridalix.bubble;

public final class AppBuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bridalix.bubble";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "bubble";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";

    /**
     * Of the constants here, only VERSION_CODE is read in the code shown, through
     * DeviceHelper.getVersionCode.
     */
    public static final boolean featureToggleD = false;

    public static final boolean featureToggleE = false;

    public static final boolean featureToggleC = false;

    public static final boolean featureToggleF = true;

    public static final boolean featureToggleG = true;

    public static final boolean featureToggleH = true;

    public static final boolean featureToggleI = false;

    public static final boolean featureToggleJ = true;
}
