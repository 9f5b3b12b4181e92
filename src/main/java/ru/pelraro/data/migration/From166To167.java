/*
 * Creates pending_operation if it is absent, and adds an is_newsletter flag defaulting to 0 to
 * both mail_message and mail_thread_representation, so existing messages and representations count
 * as non-newsletters.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From166To167 implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS `pending_operation` (");
		sb.append("`account` VARCHAR NOT NULL");
		sb.append(" , ").append("`folder_id` BIGINT NOT NULL");
		sb.append(" , ").append("`id` INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(" , ").append("`newsletters_only` SMALLINT NOT NULL");
		sb.append(" , ").append("`sender_name` VARCHAR NOT NULL");
		// A second row with the same account, folder, newsletters_only and sender_name violates
		// this constraint.
		sb.append(" , UNIQUE (`account`,`folder_id`,`newsletters_only`,`sender_name`)");
		sb.append(" )");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("ALTER TABLE `mail_message` ADD COLUMN `is_newsletter` SMALLINT DEFAULT 0;");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("ALTER TABLE `mail_thread_representation` ADD COLUMN `is_newsletter` SMALLINT DEFAULT 0;");
		db.execSQL(sb.toString());

	}
}
