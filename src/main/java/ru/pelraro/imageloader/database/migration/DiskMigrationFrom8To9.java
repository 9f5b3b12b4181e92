/*
 * Drops image_parameters and recreates it in the version 9 shape, which leaves out the _data,
 * avatar_name, etag and max_age columns of version 8. All rows are lost, and no files are touched.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;

public class DiskMigrationFrom8To9 extends MigrationWithContext implements Migration {

	protected DiskMigrationFrom8To9(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS `image_parameters`");

		db.execSQL("CREATE TABLE image_parameters (" +
				"_id TEXT PRIMARY KEY," +
				"cache_type VARCHAR," +
				"account TEXT," +
				"size INTEGER," +
				"avatar_email TEXT," +
				"expired_date INTEGER," +
				"url VARCHAR" +
				");");
	}
}
