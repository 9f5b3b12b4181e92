/*
 * Creates local_notification_filter, which allows each sender once per account; SQLite does not
 * treat NULLs in that pair as equal.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From182To183 implements Migration {

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS `local_notification_filter` (" +
				"`account` VARCHAR , " +
				"`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
				"`sender` VARCHAR , " +
				"UNIQUE (`account`,`sender`) )");
	}
}
