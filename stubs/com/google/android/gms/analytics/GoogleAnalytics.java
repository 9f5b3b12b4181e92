// Stand-in for Google Analytics (play-services-analytics-impl, not served): one instance per
// process that only remembers whether automatic activity reports were turned on; nothing is sent.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean autoActivityReports;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void enableAutoActivityReports(Application application) {
        autoActivityReports = true;
    }
}
