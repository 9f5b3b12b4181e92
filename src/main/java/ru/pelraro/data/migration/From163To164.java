/*
 * Moves mark_time and move_time from meta_threads onto folder rows and rebuilds meta_threads
 * without those columns. migrate first adds four columns to folder. recreateMetaThreads then
 * renames the old table, creates the new schema, copies the shared columns, calls
 * copyMetaThreadTimes while the old table still exists, and finally drops it. The order matters:
 * folder must already have move_time and mark_time before the update runs, and the temporary table
 * may only be dropped after the times are read from it.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From163To164 implements Migration {

	private void recreateMetaThreads(SQLiteDatabase db) {
		// The rename keeps the old rows readable as meta_threads_tmp while the new table takes the
		// original name.
		db.execSQL("ALTER TABLE `meta_threads` RENAME TO `meta_threads_tmp`;");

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
		sb.append(" , ").append("`messages_count` INTEGER NOT NULL");
		sb.append(" , ").append("`new_emails_count` INTEGER NOT NULL");
		sb.append(" , ").append("`priority` VARCHAR NOT NULL");
		sb.append(" , ").append("`server_last_message_id` VARCHAR NOT NULL");
		sb.append(" , ").append("`unread_count` BIGINT NOT NULL");
		sb.append(" ) ");
		db.execSQL(sb.toString());

		sb = new StringBuilder();
		// The INSERT names no target columns, so the selected columns must match the new table's
		// declared order position by position. The id values are carried over unchanged.
		sb.append("INSERT INTO `meta_threads` SELECT");
		sb.append(" `account`,");
		sb.append(" `category`,");
		sb.append(" `date`,");
		sb.append(" `folder_id`,");
		sb.append(" `folder_name`,");
		sb.append("`id`,");
		sb.append(" `last_domains`,");
		sb.append(" `local_last_message_id`,");
		sb.append(" `messages_count`,");
		sb.append("`new_emails_count`,");
		sb.append(" `priority`,");
		sb.append(" `server_last_message_id`,");
		sb.append(" `unread_count` FROM `meta_threads_tmp`;");
		db.execSQL(sb.toString());

		copyMetaThreadTimes(db);

		db.execSQL("DROP TABLE `meta_threads_tmp`;");
	}

	/**
	 * For each old meta thread row, updates the folder whose _id equals folder_id and whose
	 * account matches. A row with no matching folder changes nothing. If several rows share one
	 * folder, the last one read wins.
	 */
	private void copyMetaThreadTimes(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT `folder_id`, `mark_time`, `move_time`, `account` FROM `meta_threads_tmp`;", new String[]{});

		try {
			while (cursor.moveToNext()) {
				long folderId = cursor.getLong(0);
				long markTime = cursor.getLong(1);
				long moveTime = cursor.getLong(2);
				String account = cursor.getString(3);
				db.execSQL("UPDATE `folder` SET `move_time` = ?, `mark_time` = ? WHERE `_id` = ? AND `account` = ?",
						new Object[]{moveTime, markTime, folderId, account});
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE `folder` ADD COLUMN `move_time` BIGINT DEFAULT 0;");
		db.execSQL("ALTER TABLE `folder` ADD COLUMN `mark_time` BIGINT DEFAULT 0;");
		db.execSQL("ALTER TABLE `folder` ADD COLUMN `server_last_modified` BIGINT DEFAULT 0;");
		db.execSQL("ALTER TABLE `folder` ADD COLUMN `server_last_message_id` VARCHAR DEFAULT '';");

		recreateMetaThreads(db);
	}
}
