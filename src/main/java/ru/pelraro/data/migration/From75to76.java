/*
 * Adds a nullable thread_has_multiple_messages integer column to the notification table; it needs
 * no Context, so it implements Migration directly.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From75to76 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE notification ADD COLUMN thread_has_multiple_messages INTEGER;");
    }
}
