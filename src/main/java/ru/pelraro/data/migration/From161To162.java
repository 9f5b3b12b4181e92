/*
 * Adds transaction_category to send_message_persist_parameters; existing rows get 'NO_CATEGORIES'.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From161To162 implements Migration {
	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN transaction_category VARCHAR default 'NO_CATEGORIES';");
	}
}
