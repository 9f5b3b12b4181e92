/*
 * Stores the last user-data refresh time in the default shared preferences, with a version key
 * that resets the stored time to 0 whenever the saved version differs from VERSION or is absent.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.util.Date;

import ru.pelraro.utils.Locator;

public class RefreshUserDataSettings {
	private static final int VERSION = 1;
	private final SharedPreferences mPreferences;

	public RefreshUserDataSettings(@NonNull Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static RefreshUserDataSettings getInstance(Context context) {
		return Locator.from(context).locate(RefreshUserDataSettings.class);
	}


	private void ensureSettingsVersion() {
		if (mPreferences.getInt("user_data_settings_version", -1) != VERSION) {
			mPreferences.edit()
					.putInt("user_data_settings_version", VERSION)
					.putLong("user_data_refresh_date", 0)
					.apply();
		}
	}

	public Date getRefreshDate() {
		// A missing or outdated version resets the date, so this then returns the epoch; a date
		// saved by setRefreshDate before the first read is lost this way.
		ensureSettingsVersion();
		return new Date(mPreferences.getLong("user_data_refresh_date", 0));
	}

	public void setRefreshDate(Date date) {
		mPreferences.edit()
				.putLong("user_data_refresh_date", date.getTime())
				.apply();
	}
}
