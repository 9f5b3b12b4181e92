/*
 * Replaces the boolean tutorial_edit_menu_key preference with a status string and leaves the
 * database untouched.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.tutorial.TutorialManager;

public class From181To182 extends MigrationWithContext implements Migration {

	protected From181To182(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = sharedPref.edit();

		// A missing key reads as true, so a user without the old flag gets NEVER_SHOWN; a stored
		// false maps to SHOWN_ONCE.
		if (sharedPref.getBoolean("tutorial_edit_menu_key", true)) {
			editor.putString("tutorial_edit_menu_status_key", TutorialManager.EditModeTutorialStatus.NEVER_SHOWN.name());
		} else {
			editor.putString("tutorial_edit_menu_status_key", TutorialManager.EditModeTutorialStatus.SHOWN_ONCE.name());
		}

		editor.remove("tutorial_edit_menu_key");

		// apply() writes the preferences asynchronously, so migrate returns before the change
		// reaches disk.
		editor.apply();
	}
}
