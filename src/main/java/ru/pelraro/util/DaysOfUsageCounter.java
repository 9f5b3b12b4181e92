/*
 * Keeps app-usage counters in the default SharedPreferences. Three run counters are bumped
 * together on each incrementRunsCounts call. A days-of-usage counter grows only when its stored
 * update time is not today. That counter is seeded from the immediate run count the first time it
 * is read, and every write stores the current time next to it. Writes use apply, so disk
 * persistence is asynchronous while later reads see the new values.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

import ru.pelraro.util.log.Log;

public final class DaysOfUsageCounter {
    private static final String RUNS_COUNT_AFTER_UPDATE = "runs_count_after_update";
    private static final String RUNS_COUNT_AFTER_UPDATE_IMM = "runs_count_after_update_imm";
    private static final String RUNS_COUNT_IGNORE_UPDATE = "runs_count_ignore_update";
    private static final String DUC_COUNTER = "duc_counter";
    private static final String DUC_COUNTER_LAST_UPDATE = "duc_counter_last_update";
    private static final Log LOG = Log.getLog("DaysOfUsageCounter");
    /**
     * Cached last-update time, -1 until first loaded. It is filled once and not refreshed, so
     * after incrementUsageCounter stores a new time, getDaysSinceLastUpdate still measures from
     * the first value read in this process.
     */
    private static long lastUpdateMillis = -1L;

    /**
     * @param context app context
     * @return count of days the app was used, or -1 if unknown
     */
    public static int getUsageCounter(Context context) {
        int usageCounter =
                PreferenceManager.getDefaultSharedPreferences(context).getInt(DUC_COUNTER, -1);

        // Not stored yet: initialise from the runs count
        if (usageCounter == -1) {
            // Returns the seeded value, which is itself -1 when no runs have been counted either.
            return initUsageCounter(context);
        }
        return usageCounter;
    }

    private static long getLastUpdateTime(Context context) {
        // Defaults to 0 when never written, which DateUtils.isToday treats as a day long past.
        long lastUpdate = PreferenceManager
                .getDefaultSharedPreferences(context).getLong(DUC_COUNTER_LAST_UPDATE, 0);
        if (lastUpdateMillis == -1L) {
            lastUpdateMillis = lastUpdate;
        }
        return lastUpdate;
    }

    public static long getDaysSinceLastUpdate(Context context) {
        if (lastUpdateMillis == -1L) {
            lastUpdateMillis = getLastUpdateTime(context);
        }
        final long now = System.currentTimeMillis();
        final long diff = now - lastUpdateMillis;
        // Truncates to whole days: a difference of 36 hours gives 1. With no stored time the base
        // is 0, giving days since the epoch.
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    public static int getRunsCountAfterUpdate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RUNS_COUNT_AFTER_UPDATE, -1);
    }

    public static int getRunsCountAfterUpdateImm(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RUNS_COUNT_AFTER_UPDATE_IMM, -1);
    }

    public static int getRunsCountIgnoreUpdate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RUNS_COUNT_IGNORE_UPDATE, 0);
    }

    public static void incrementRunsCounts(Context context) {
        // Each counter starts from its default: the two after-update counters go from -1 to 0 on
        // the first call, and the ignore-update counter goes from 0 to 1.
        setRunsAfterUpdateCount(context, getRunsCountAfterUpdate(context) + 1);
        setRunsAfterUpdateImmCount(context, getRunsCountAfterUpdateImm(context) + 1);
        setRunsIgnoreUpdateCount(context, getRunsCountIgnoreUpdate(context) + 1);
    }

    /**
     * Increments DUC count
     *
     * @param context app context
     */
    public static void incrementUsageCounter(Context context) {
        int counter = getUsageCounter(context);
        long timeUpdate = getLastUpdateTime(context);
        // Example: a stored counter of 5 with last update yesterday writes 6 and the current time;
        // a second call today changes nothing. With nothing stored and no run count, -1 becomes 0.
        if (counter == -1 || !DateUtils.isToday(timeUpdate)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt(DUC_COUNTER, ++counter)
                    .putLong(DUC_COUNTER_LAST_UPDATE, System.currentTimeMillis())
                    .apply();
        }
    }

    private static int initUsageCounter(Context context) {
        // When the immediate run counter is also -1, nothing is written and -1 is returned, so the
        // next read tries to seed again.
        final int applicationStartsCount = getRunsCountAfterUpdateImm(context);
        if (applicationStartsCount != -1) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit()
                    .putInt(DUC_COUNTER, applicationStartsCount)
                    .putLong(DUC_COUNTER_LAST_UPDATE, System.currentTimeMillis())
                    .apply();
        }

        return applicationStartsCount;
    }

    private static void putIntPreference(Context context, int val, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, val).apply();
    }

    public static void setRunsAfterUpdateCount(Context context, int nowCount) {
        int previousCount = getRunsCountAfterUpdate(context);
        // The previous value is read only for this debug log.
        LOG.d("setRunsAfterUpdateCount prev = " + previousCount + ", new count = " + nowCount);
        putIntPreference(context, nowCount, RUNS_COUNT_AFTER_UPDATE);
    }

    public static void setRunsAfterUpdateImmCount(Context context, int nowCount) {
        putIntPreference(context, nowCount, RUNS_COUNT_AFTER_UPDATE_IMM);
    }

    private static void setRunsIgnoreUpdateCount(Context context, int nowCount) {
        putIntPreference(context, nowCount, RUNS_COUNT_IGNORE_UPDATE);
    }
}
