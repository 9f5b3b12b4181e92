/*
 * Build constants of the app module. A Gradle build generates this class; this tree has no such
 * build, so it is written out with the values of a release build of the app.
 */
package ru.pelraro.mailapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.my.mail";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Fields from build type: release
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_MOCK = false;
    public static final boolean IS_TEST_BUILD = false;
    public static final boolean LOGGING_ENABLED = true;
    public static final boolean ANALYTICS_ENABLED = true;
    public static final boolean CHECK_UPDATES = true;

    private BuildConfig() {
    }
}
