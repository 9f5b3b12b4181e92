/*
 * Decides whether an informational plate may be displayed and records each display in the default
 * shared preferences. The constructor reads the launch count since the last update plus the stored
 * show count and closed flag, under keys built from the prefix, and asks the subclass for a
 * preference updater. Subclasses supply the display rule through shouldShow. recordShow bumps the
 * in-memory count, stamps the current time and plate id, then hands the new count to the updater
 * to persist. The Legacy variant shows the plate while the launch criterion holds and the count
 * stays below the limit.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Log;

public abstract class ShowCounter {

    public static final Log log = Log.getLog(ShowCounter.class.getSimpleName());

    private final SharedPreferences preferences;

    private final String lastModifiedKey;

    private final String plateIdKey;

    private final String plateId;

    private final boolean launchCriteriaOk;

    private final int showTimesLimit;

    private int timesShown;

    private boolean shownReported;

    private boolean closed;

    private PlateCounterPreferenceUpdater updater;

    public ShowCounter(Context context, String keysPrefix, String plateId, int launchTimesLimit, int showTimesLimit, String plateIdKey) {
        int launchTimes = DaysOfUsageCounter.getRunsCountAfterUpdateImm(context);
        // A negative launchTimesLimit makes the criterion false whatever the launch count;
        // otherwise, e.g. with a limit of 3, a count of 2 fails and 3 passes.
        this.launchCriteriaOk = launchTimesLimit >= 0 && launchTimes >= launchTimesLimit;
        this.showTimesLimit = showTimesLimit;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String showTimesKey = keysPrefix + "_times_shown";
        lastModifiedKey = keysPrefix + "_last_modified";
        String closedKey = keysPrefix + "_plate_closed";
        this.plateIdKey = plateIdKey;
        // A missing key reads as 0 shows and an open plate.
        this.timesShown = preferences.getInt(showTimesKey, 0);
        this.closed = preferences.getBoolean(closedKey, false);
        this.plateId = plateId;
        // This runs inside the base constructor, so a subclass createUpdater executes before that
        // subclass's own fields are assigned; Legacy's only uses its arguments.
        this.updater = createUpdater(context, keysPrefix);
    }

    protected abstract PlateCounterPreferenceUpdater createUpdater(Context context, String keysPrefix);

    public abstract boolean shouldShow();

    private void saveLastModified() {
        preferences.edit().putLong(lastModifiedKey, System.currentTimeMillis()).apply();
    }

    private void savePlateId() {
        preferences.edit().putString(plateIdKey, plateId).apply();
    }

    public boolean isShownReported() {
        return shownReported;
    }

    /**
     * The count is incremented before it is passed to the updater, so a stored 4 becomes 5, after
     * which Legacy with a limit of 5 returns false from shouldShow. Both preference writes go
     * through apply(), so they are asynchronous.
     */
    public void recordShow() {
        timesShown++;
        shownReported = true;
        saveLastModified();
        savePlateId();
        updater.setTimesShown(timesShown);
        updater.savePreferences();
    }

    public static class Legacy extends ShowCounter {

        public Legacy(Context context, String keysPrefix, String plateId, int launchTimesLimit, int showTimesLimit) {
            super(context, keysPrefix, plateId, launchTimesLimit, showTimesLimit, "legacy_counter_last_visible_plate_id");
        }

        @Override
        protected PlateCounterPreferenceUpdater createUpdater(Context context, String keysPrefix) {
            return new PlateCounterPreferenceUpdater(context, keysPrefix);
        }

        @Override
        public boolean shouldShow() {
            return isLaunchCriteriaOk(this) && getTimesShown(this) < getShowTimesLimit(this);
        }
    }

    @Override
    public String toString() {
        return "ShowCounter{" +
                "mShowTimesLimit=" + showTimesLimit +
                ", mLaunchCriteriaIsOk=" + launchCriteriaOk +
                ", mTimesShown=" + timesShown +
                ", mShownReported=" + shownReported +
                ", mClosed=" + closed +
                '}';
    }

    /**
     * These package-visible accessors expose the private launch flag, limit and count to
     * subclasses and other code in this package.
     */
    static boolean isLaunchCriteriaOk(ShowCounter counter) {
        return counter.launchCriteriaOk;
    }

    static int getShowTimesLimit(ShowCounter counter) {
        return counter.showTimesLimit;
    }

    static int getTimesShown(ShowCounter counter) {
        return counter.timesShown;
    }
}
