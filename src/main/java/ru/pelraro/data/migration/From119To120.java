/*
 * Adds a nullable boolean column add_contact_footer_enabled to the configuration table, so
 * existing rows hold NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From119To120 implements Migration {
	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE configuration ADD COLUMN add_contact_footer_enabled BOOLEAN;");
	}
}
