/*
 * Runs the From122To123 sound migration again for users whose push sound is FILE but who have no
 * push_sound_file_name preference. That migration writes this key only after a successful copy.
 * Users with another sound type, or who already have the key, are left unchanged.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From124To125 extends MigrationWithContext implements Migration {

    public From124To125(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String openSoundType = preferences.getString("push_sound", "");
        if (TextUtils.equals(openSoundType, "FILE")) {
            if (!preferences.contains("push_sound_file_name")) {
                new From122To123(getContext())
                        .migrate(db);
            }
        }
    }
}
