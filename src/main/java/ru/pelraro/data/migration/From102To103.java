/*
 * Adds a settings_synced integer flag to accounts, so every existing account starts at 0.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From102To103 implements Migration {

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE `accounts` ADD COLUMN `settings_synced` INTEGER DEFAULT 0");
    }
}
