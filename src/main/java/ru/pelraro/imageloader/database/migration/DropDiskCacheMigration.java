package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;

/**
 * Brings a disk cache older than version 6 to version 6 by dropping it: the table is recreated
 * empty with the version 6 columns, and the cached files it referred to are deleted.
 */
public class DropDiskCacheMigration extends MigrationWithContext implements Migration {

	protected DropDiskCacheMigration(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS image_parameters");
		db.execSQL("CREATE TABLE image_parameters (" +
				"`_id` TEXT PRIMARY KEY," +
				"`account` TEXT," +
				"`size` INTEGER," +
				"`_data` TEXT," +
				"`avatar_email` TEXT," +
				"`avatar_name` TEXT," +
				"`expired_date` INTEGER," +
				"`is_local_avatar` INTEGER," +
				"`etag` VARCHAR," +
				"`max_age` INTEGER DEFAULT 0);");
		File appCacheDir = DirectoryUtils.getAppExternalDir(getContext());
		File[] files = appCacheDir != null ? appCacheDir.listFiles() : null;
		if (files != null) {
			for (File file : files) {
				FileUtils.deleteSafe(file);
			}
		}
	}
}
