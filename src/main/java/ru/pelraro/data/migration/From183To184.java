/*
 * Adds meta_mailru_bill to mail_message_content; existing rows get the empty-string default.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From183To184 implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE mail_message_content ADD COLUMN meta_mailru_bill VARCHAR default ''");
	}
}
