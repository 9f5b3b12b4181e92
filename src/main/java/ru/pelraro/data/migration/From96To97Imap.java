/*
 * Reshapes the folder and mail_message_content tables and adds three columns to accounts and
 * mails_attachments, filling each new column with one fixed value. recreateTable rebuilds a table
 * under a new definition while keeping the rows of the listed columns. addColumn appends a column,
 * and setColumnValue then writes one value into every row; migrate calls addColumn before
 * setColumnValue for each new column.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From96To97Imap implements Migration {
	private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
		db.execSQL(String.format("ALTER TABLE %s ADD COLUMN `%s` %s;", tableName, columnName, columnType));
	}

	/**
	 * The order is required: the rename frees the table name, so the create builds the new layout
	 * despite IF NOT EXISTS, and only the copyFields columns are copied before the old table is
	 * dropped. For "folder" this runs "ALTER TABLE folder RENAME TO folder_old;" and then "INSERT
	 * INTO folder (name, account, ...) SELECT name, account, ... FROM folder_old;". Columns left
	 * out of copyFields get NULL.
	 */
	private void recreateTable(SQLiteDatabase db, String tableName, String createCommand, String copyFields) {
		db.execSQL(String.format("ALTER TABLE %1$s RENAME TO %1$s_old;", tableName));
		db.execSQL(createCommand);
		db.execSQL(String.format("INSERT INTO %1$s (%2$s) SELECT %2$s FROM %1$s_old;", tableName, copyFields));
		db.execSQL(String.format("DROP TABLE %s_old;", tableName));
	}

	/**
	 * The value goes into the SQL as is, so callers pass it already quoted; with no WHERE clause,
	 * every row is set.
	 */
	private void setColumnValue(SQLiteDatabase db, String tableName, String columnName, String value) {
		db.execSQL(String.format("UPDATE %s SET %s=%s", tableName, columnName, value));
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		String tableName = "folder";
		// full_name is in the new definition but not in the copy list, so every copied folder row
		// holds NULL there.
		recreateTable(db, tableName, "CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `index` INTEGER, `access_type` INTEGER, `account` VARCHAR, `_id` BIGINT, `has_sub_folders` SMALLINT, `last_message_id` VARCHAR, `msg_count` INTEGER, `messages_last_modified` BIGINT, `name` VARCHAR, `full_name` VARCHAR, `order_n` INTEGER, `parent_id` BIGINT, `threads_count` INTEGER, `threads_last_modified` BIGINT, `unread_count` INTEGER, `unread_threads_count` INTEGER, UNIQUE (`account`,`_id`) );", "name, account, parent_id, _id, `index`, has_sub_folders, msg_count, id, order_n, access_type, unread_count, last_message_id, threads_count, unread_threads_count, messages_last_modified, threads_last_modified");

		tableName = "mail_message_content";
		recreateTable(db, tableName, "CREATE TABLE IF NOT EXISTS `mail_message_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `attachlinks_duedate` VARCHAR , `attachlinks_group_id` VARCHAR , `copy` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `is_flagged` SMALLINT , `is_forwarded` SMALLINT , `is_replied` SMALLINT , `is_unreaded` SMALLINT , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `date_full` BIGINT , `next_id` VARCHAR , `prev_id` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `reply_to` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `has_inline` BOOLEAN , `formatted_html_body` VARCHAR , UNIQUE (`account`,`_id`) ) ", "`id`, `account`, `attachlinks_duedate`, `attachlinks_group_id`, `copy`, `from`, `from_full`, `is_flagged`, `is_forwarded`, `is_replied`, `is_unreaded`, `let_body_html`, `let_body_plain`, `_id`, `date_full`, `next_id`, `prev_id`, `reply_all_cc`, `reply_all_to`, `reply_to`, `subject`, `to`, `has_inline`, `formatted_html_body`");

		tableName = "accounts";
		String columnName = "transport_type";
		addColumn(db, tableName, columnName, "VARCHAR");
		setColumnValue(db, tableName, columnName, "\"HTTP\"");

		tableName = "mails_attachments";
		columnName = "disposition";
		addColumn(db, tableName, columnName, "VARCHAR");
		setColumnValue(db, tableName, columnName, "\"ATTACHMENT\"");

		tableName = "mails_attachments";
		columnName = "cid";
		addColumn(db, tableName, columnName, "VARCHAR");
		setColumnValue(db, tableName, columnName, "\"\"");
	}
}
