/*
 * Creates the ads_parameters table with an integer primary key, a BIGINT last_refresh, a segment
 * string and a BIGINT ttl. There is no IF NOT EXISTS, so an existing table makes this throw.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From139To140 implements Migration {
	@Override
	public void migrate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE ads_parameters " +
                        "(`_id` INTEGER PRIMARY KEY," +
                        "`last_refresh` BIGINT," +
                        "`segment` VARCHAR," +
                        "`ttl` BIGINT);");
	}
}
