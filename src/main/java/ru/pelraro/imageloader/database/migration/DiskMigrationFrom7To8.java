/*
 * Empties both the external and the internal cache directories, then rebuilds image_parameters in
 * the version 8 shape. Every row is discarded, so no remaining row can point at a deleted file.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.utils.FileUtils;

public class DiskMigrationFrom7To8 extends MigrationWithContext implements Migration {
	protected DiskMigrationFrom7To8(Context context) {
		super(context);
	}

	private void clearDirectory(File folder) {
		if (folder != null) {
			File[] cacheFiles = folder.listFiles();
			// A null directory, or one whose listing fails, is skipped without error.
			if (cacheFiles != null) {
				for (File file : cacheFiles) {
					FileUtils.deleteSafe(file);
				}
			}
		}
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		clearDirectory(getContext().getExternalCacheDir());
		clearDirectory(getContext().getCacheDir());

		db.execSQL("DROP TABLE IF EXISTS `image_parameters`");
		db.execSQL("CREATE TABLE image_parameters (" +
				"_id TEXT PRIMARY KEY," +
				"cache_type VARCHAR," +
				"account TEXT," +
				"size INTEGER," +
				"_data TEXT," +
				"avatar_email TEXT," +
				"avatar_name TEXT," +
				"expired_date INTEGER," +
				"etag VARCHAR," +
				"max_age INTEGER DEFAULT 0," +
				"url VARCHAR" +
				");");
	}
}
