/*
 * Keeps show and close state for one plate in the default SharedPreferences, under keys derived
 * from a prefix. The constructor loads three values, using defaults for any that are missing.
 * savePreferences writes all three back together.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlateCounterPreferenceUpdater {
    private final String appVersionKey;
    private int appVersion;
    private final String plateClosedKey;
    private boolean plateClosed;
    private SharedPreferences prefs;
    private final String timesShownKey;
    private int timesShown;

    public PlateCounterPreferenceUpdater(Context context, String keyPrefix) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: the prefix "rate" gives the keys "rate_times_shown", "rate_plate_closed" and
        // "rate_plate_app_version".
        this.timesShownKey = keyPrefix + "_times_shown";
        this.plateClosedKey = keyPrefix + "_plate_closed";
        this.appVersionKey = keyPrefix + "_plate_app_version";
        this.appVersion = this.prefs.getInt(this.appVersionKey, 67979);
        this.timesShown = this.prefs.getInt(this.timesShownKey, 0);
        this.plateClosed = this.prefs.getBoolean(this.plateClosedKey, false);
    }

    public void resetClosedState() {
        this.plateClosed = false;
        // Resetting the closed state persists immediately. setTimesShown changes only the field
        // and needs a later savePreferences.
        savePreferences();
    }

    void setTimesShown(int timesShown) {
        this.timesShown = timesShown;
    }

    public void savePreferences() {
        // Every call writes all three values, including unchanged ones, and apply commits them
        // asynchronously.
        this.prefs.edit().putInt(this.timesShownKey, this.timesShown).putBoolean(this.plateClosedKey, this.plateClosed).putInt(this.appVersionKey, this.appVersion).apply();
    }
}
