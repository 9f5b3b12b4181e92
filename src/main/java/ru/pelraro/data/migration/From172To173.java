/*
 * Adds thumbnail_html to mails_attachments with no declared type, so SQLite gives the column no
 * type affinity.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From172To173 implements Migration {
	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE `mails_attachments` ADD COLUMN `thumbnail_html`;");
	}
}
