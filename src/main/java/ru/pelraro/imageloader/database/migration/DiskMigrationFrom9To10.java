/*
 * Empties the external and internal cache directories, then recreates image_parameters with the
 * same columns as version 9. The effect is to discard all rows together with the cached files. The
 * resulting table matches what the helper's onCreate builds, so upgraded and fresh databases end
 * with one schema.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.utils.FileUtils;

public class DiskMigrationFrom9To10 extends MigrationWithContext implements Migration {
	protected DiskMigrationFrom9To10(Context context) {
		super(context);
	}

	private void clearDirectory(File folder) {
		if (folder != null) {
			File[] cacheFiles = folder.listFiles();
			// A directory that cannot be listed returns null here and is left alone.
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
				"avatar_email TEXT," +
				"expired_date INTEGER," +
				"url VARCHAR" +
				");");
	}
}
