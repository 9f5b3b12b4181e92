/*
 * Rewrites the push_sound preference in upper case; the database argument is not used.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From76To77 extends MigrationWithContext implements Migration {

    protected From76To77(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        // push_sound upper case
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String pushSoundKey = "push_sound";
        // An absent key falls back to the resource default, so that default is written back
        // upper-cased; for example, a stored ab becomes AB.
        String value = preferences.getString(pushSoundKey, getContext().getString(R.string.prefs_push_sound_default));
        value = value == null ? null : value.toUpperCase();
        // putString with null acts as remove. apply changes memory at once and saves to disk in
        // the background.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(pushSoundKey, value).apply();
    }
}
