/*
 * Rewrites the two push-border time settings into the packed long form produced by
 * TimePreference.packTime, then asks BaseSettingsActivity to refresh the push, push-border and
 * notification settings. migratePreference reads the value under a key and writes the converted
 * long back under that same key. It accepts either an "HH:MM" string or a long millisecond
 * timestamp. migrate converts the start key before the end key. Any Throwable from either
 * conversion or from the refresh calls removes both keys.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Calendar;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.TimePreference;
import ru.pelraro.util.log.Log;

public class From34To35 extends MigrationWithContext implements Migration{

    private final static Log log = Log.getLog(From34To35.class.getSimpleName());

    public From34To35 (Context context) {
        super(context);
    }


    /**
     * Takes the text before the first colon, so "08:30" gives "08" and getMinute gives "30". With
     * no colon, substring(0, -1) throws StringIndexOutOfBoundsException, which reaches the catch
     * in migrate.
     */
    private String getHour(String time) {
        return time.substring(0, time.indexOf(":"));
    }

    private String getMinute(String time) {
        return time.substring(time.indexOf(":")+1);
    }

    protected void migratePreference(SharedPreferences sharedPreferences,
                                     String sourceKey,
                                     String targetKey){
        if(sharedPreferences.contains(sourceKey)) {
            log.v("there is value for " + sourceKey + " has been specified");
            try {
                // getString throws ClassCastException when the stored value is not a string, which
                // sends long values to the catch branch below.
                String oldValue = sharedPreferences.getString(sourceKey, null);
                log.v("oldValue is " + oldValue);
                // A null or empty string leaves the key untouched.
                if (!TextUtils.isEmpty(oldValue)) {
                    // For "08:30", from_hour is 8 and from_min is 30. A non-numeric part throws
                    // NumberFormatException, which only the catch in migrate handles.
                    int from_hour = Integer.parseInt(getHour(oldValue));
                    int from_min = Integer.parseInt(getMinute(oldValue));
                    log.v("old hour " + from_hour + " min " + from_min);
                    long from_time = TimePreference.packTime(from_hour, from_min);
                    log.v("new time " + from_time);

                    sharedPreferences.edit().putLong(sourceKey, from_time).apply();
                }
            } catch (ClassCastException e) {
                // the value is already stored as a long timestamp
                Long oldVal = sharedPreferences.getLong(sourceKey, 0);
                // Hour and minute are read in the device's default time zone, so the same
                // millisecond value can yield different packed times in different zones.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(oldVal);
                int from_hour = calendar.get(Calendar.HOUR_OF_DAY);
                int from_min = calendar.get(Calendar.MINUTE);
                log.v("old hour " + from_hour + " min " + from_min);
                long from_time = TimePreference.packTime(from_hour, from_min);
                log.v("new time " + from_time);
                sharedPreferences.edit().putLong(sourceKey, from_time).apply();
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("migration started");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            migratePreference(sharedPreferences, "push_border_from", "push_border_start");
            migratePreference(sharedPreferences, "push_border_to", "push_border_end");
            BaseSettingsActivity.updatePushSettings(getContext());
            BaseSettingsActivity.updatePushBorderSettings(getContext());
            BaseSettingsActivity.updateNotificationSettings(getContext());
            log.i("It's ok with push border settings...");
        } catch (Throwable e ) {
            log.i("ooops... there are some errors");
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .remove("push_border_from")
                    .remove("push_border_to")
                    .apply();
            log.d("Push border settings has been resetted");
        } finally {
            log.i("settings send request posted...");
            log.i("migration finished");
        }
    }
}
