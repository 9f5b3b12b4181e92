/*
 * Adds create_date to send_message_persist_parameters and stamps every existing row with one
 * shared time. The time is 20 days (1,728,000,000 ms) before now when isSendMessageParamsEmpty
 * returns true, and now otherwise.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.util.concurrent.TimeUnit;

import org.sqlite.database.DatabaseUtils;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From165To166 implements Migration {

	/**
	 * Returns true only when the row count is positive but the LIMIT 1 query yields no row. A zero
	 * count or any exception leaves the result false.
	 */
	private boolean isSendMessageParamsEmpty(SQLiteDatabase db) {
		boolean empty = false;
		try {
			if (DatabaseUtils.queryNumEntries(db, "send_message_persist_parameters") > 0) {
				Cursor cursor = db.rawQuery("SELECT * FROM `send_message_persist_parameters` LIMIT 1;", new String[0]);
				try {
					empty = cursor.getCount() == 0 || !cursor.moveToFirst();
				} finally {
					cursor.close();
				}
			}
		} catch (Exception ignored) {
		}

		return empty;
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE `send_message_persist_parameters` ADD COLUMN `create_date` BIGINT DEFAULT 0;");

		long currentTime = System.currentTimeMillis();
		long time = isSendMessageParamsEmpty(db) ? currentTime - TimeUnit.DAYS.toMillis(20) : currentTime;
		// The time is concatenated straight into the SQL as a long literal and applies to every
		// row alike.
		db.execSQL("UPDATE `send_message_persist_parameters` SET `create_date` = " + time + ";");
	}
}
