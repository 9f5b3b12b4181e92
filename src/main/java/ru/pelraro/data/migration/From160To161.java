/*
 * Creates the meta_threads table if it is absent. It also adds the system and metathread flag
 * columns to folder, which default to 0, so existing folder rows read as false.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From160To161 implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) {
		// id is the autoincrement key. mark_time and move_time are the only columns that accept
		// NULL.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS `meta_threads` (");
		sb.append("`account` VARCHAR NOT NULL");
		sb.append(" , ").append("`category` VARCHAR NOT NULL");
		sb.append(" , ").append("`date` BIGINT NOT NULL");
		sb.append(" , ").append("`folder_id` BIGINT NOT NULL");
		sb.append(" , ").append("`folder_name` VARCHAR NOT NULL");
		sb.append(" , ").append("`id` INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(" , ").append("`last_domains` VARCHAR NOT NULL");
		sb.append(" , ").append("`local_last_message_id` VARCHAR NOT NULL");
		sb.append(" , ").append("`mark_time` BIGINT");
		sb.append(" , ").append("`move_time` BIGINT");
		sb.append(" , ").append("`messages_count` INTEGER NOT NULL");
		sb.append(" , ").append("`new_emails_count` INTEGER NOT NULL");
		sb.append(" , ").append("`priority` VARCHAR NOT NULL");
		sb.append(" , ").append("`server_last_message_id` VARCHAR NOT NULL");
        sb.append(" , ").append("`unread_count` BIGINT NOT NULL");
		sb.append(" ) ");
		db.execSQL(sb.toString());

        // SQLite rejects ADD COLUMN for a name the table already has, so these statements fail if
        // the columns exist.
        db.execSQL("ALTER TABLE `folder` ADD COLUMN `system` BOOLEAN DEFAULT 0;");
        db.execSQL("ALTER TABLE `folder` ADD COLUMN `metathread` BOOLEAN DEFAULT 0;");
	}
}
