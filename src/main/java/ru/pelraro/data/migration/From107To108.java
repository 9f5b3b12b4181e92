/*
 * Adds three nullable call-to-action columns to ads_mediation: a title, a border color stored as
 * an integer and a visibility flag. Existing rows get NULL in each.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From107To108 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE ads_mediation ADD COLUMN call_to_action_title TEXT;");
        sqLiteDatabase.execSQL("ALTER TABLE ads_mediation ADD COLUMN call_to_action_border_color INTEGER;");
        sqLiteDatabase.execSQL("ALTER TABLE ads_mediation ADD COLUMN call_to_action_visibility BOOLEAN;");
    }
}
