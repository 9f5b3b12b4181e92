/* Stand-in for the outside analytics SDK (not served by any registry here): events are kept in memory and never sent anywhere. */
package com.my.tracker;

import okhttp3.OkHttpClient;

/**
 * Every setting here is only stored and read back, and nothing in this stub acts on it, whereas
 * the SDK applies these settings to its tracking.
 */
public final class MyTrackerConfig {
    public interface OkHttpClientProvider {
        OkHttpClient getOkHttpClient();
    }

    private boolean trackingLaunchEnabled = true;
    private boolean trackingLocationEnabled = true;
    private int bufferingPeriod = 900;
    private boolean defaultVendorAppPackage;
    private OkHttpClientProvider okHttpClientProvider;

    public MyTrackerConfig setTrackingLaunchEnabled(boolean enabled) {
        trackingLaunchEnabled = enabled;
        return this;
    }

    public boolean isTrackingLaunchEnabled() {
        return trackingLaunchEnabled;
    }

    public MyTrackerConfig setTrackingLocationEnabled(boolean enabled) {
        trackingLocationEnabled = enabled;
        return this;
    }

    public boolean isTrackingLocationEnabled() {
        return trackingLocationEnabled;
    }

    public MyTrackerConfig setBufferingPeriod(int seconds) {
        bufferingPeriod = seconds;
        return this;
    }

    public int getBufferingPeriod() {
        return bufferingPeriod;
    }

    public MyTrackerConfig setDefaultVendorAppPackage() {
        defaultVendorAppPackage = true;
        return this;
    }

    public boolean isDefaultVendorAppPackage() {
        return defaultVendorAppPackage;
    }

    public MyTrackerConfig setOkHttpClientProvider(OkHttpClientProvider provider) {
        okHttpClientProvider = provider;
        return this;
    }

    public OkHttpClientProvider getOkHttpClientProvider() {
        return okHttpClientProvider;
    }
}
