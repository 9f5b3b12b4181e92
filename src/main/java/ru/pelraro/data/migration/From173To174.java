/*
 * Creates two tables if they are absent: pending_sync_actions and change_mail_category_sync_info.
 * pending_sync_actions holds an action type, login and action id. change_mail_category_sync_info
 * holds filter and drop flags, a category name, a mail id and a login. Both tables use
 * autoincrement ids, and none of their columns is declared NOT NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From173To174 implements Migration {


	@Override
	public void migrate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS `pending_sync_actions` (");
		sb.append("`id` INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(" , ").append("`action_type` VARCHAR");
		sb.append(" , ").append("`login` VARCHAR");
		sb.append(" , ").append("`action_id` INTEGER");
		sb.append(" )");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS `change_mail_category_sync_info` (");
		sb.append("`id` INTEGER PRIMARY KEY AUTOINCREMENT");
		sb.append(" , ").append("`add_filter` BOOLEAN");
		sb.append(" , ").append("`category_name` VARCHAR");
		sb.append(" , ").append("`mail_id` VARCHAR");
		sb.append(" , ").append("`login` VARCHAR");
		sb.append(" , ").append("`drop_category` BOOLEAN");
		sb.append(" )");
		db.execSQL(sb.toString());
	}
}
