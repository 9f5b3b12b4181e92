/*
 * Clears the message content and attachment tables and replaces mais_attachments with a new
 * mails_attachments table that already has download and request counters. It then adds those two
 * counters to the two link tables.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From88To89 implements Migration {

	/**
	 * For each table name this runs two ALTER statements: "mails_cloud_attachments" yields "ALTER
	 * TABLE mails_cloud_attachments ADD COLUMN times_downloaded INTEGER default 0;", so existing
	 * rows read 0. A table that already has either column makes the ALTER fail, and an empty
	 * argument list does nothing.
	 */
	private void addTimesColumns(SQLiteDatabase database, String... tables) {
		for (String table : tables) {
			database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER default 0;", table, "times_downloaded"));
			database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER default 0;", table, "times_requested"));
		}
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("DELETE FROM mail_message_content");
		db.execSQL("DELETE FROM mails_cloud_attachments");
		db.execSQL("DELETE FROM mais_attachlinks");
		db.execSQL("DELETE FROM mais_attachments");
		db.execSQL("DROP TABLE mais_attachments");
		db.execSQL("CREATE TABLE IF NOT EXISTS `mails_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `original_body_len` BIGINT , `content_type` VARCHAR , `host` VARCHAR , `name` VARCHAR , `show_name` VARCHAR , `size` VARCHAR , `mMessageContent_id` INTEGER , `_id` VARCHAR , `show_thumbnail` SMALLINT , `times_downloaded` INTEGER , `times_requested` INTEGER , `url_name` VARCHAR , UNIQUE (`account`,`mMessageContent_id`,`_id`) ) ");
		addTimesColumns(db, "mails_cloud_attachments", "mais_attachlinks");
	}
}
