/*
 * Opens the image cache database at schema version 10 and keeps its rows in step with the cached
 * files. A fresh database gets the current image_parameters table, and the app's external
 * directory is emptied so no files remain without rows. Upgrades go through the migration graph
 * from DiskCacheGraphMigrationFactory. If that throws, and on every downgrade, the table is
 * dropped and rebuilt through onCreate, which empties the directory again.
 */
package ru.pelraro.imageloader.database;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.imageloader.database.migration.DiskCacheGraphMigrationFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;

public class DiskCacheContentProviderSqliteHelper extends SQLiteOpenHelper {

	private final static Log log = Log.getLog("DiskCacheContentProviderSqliteHelper");

	private final Context context;

	public DiskCacheContentProviderSqliteHelper(Context context,
	                                       String name) {
		// Version 10 is the target of the last step registered in DiskCacheGraphMigrationFactory.
		super(context, name, null, 10);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE image_parameters (" +
				"_id TEXT PRIMARY KEY," +
				"cache_type VARCHAR," +
				"account TEXT," +
				"size INTEGER," +
				"avatar_email TEXT," +
				"expired_date INTEGER," +
				"url VARCHAR" +
				");");
		// A new table knows none of the existing files, so they are deleted after it is created.
		deleteCacheFiles();
	}

	private void deleteCacheFiles() {
		File appCacheDir = DirectoryUtils.getAppExternalDir(context);
		if (appCacheDir != null) {
			deleteFiles(appCacheDir.listFiles());
		}
	}

	private void dropAndRecreate(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("Upgrading database from version which will destroy all old data");
		try {
			db.execSQL("DROP TABLE IF EXISTS image_parameters");
			// Reuses onCreate, so the directory is emptied here as well as the table.
			onCreate(db);
		} catch (Exception e) {
			// The exception is logged and not rethrown, so opening the database continues whatever
			// state the table is left in.
			log.e("Failed to migrate from " + oldVersion + " to " + newVersion, e);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("onDowngrade");
		dropAndRecreate(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("onUpgrade");
		try {
			new DiskCacheGraphMigrationFactory(context).createMigration(oldVersion, newVersion).migrate(db);
		} catch (Exception e) {
			log.e("Failed to migrate from " + oldVersion + " to " + newVersion, e);
			// Any failure in the migration graph ends in losing all rows rather than in an
			// exception.
			dropAndRecreate(db, oldVersion, newVersion);
		}
	}

	private void deleteFiles(File[] files) {
		// File.listFiles returns null when the path is not a readable directory; that case deletes
		// nothing.
		if (files != null) {
			for (File file : files) {
				FileUtils.deleteSafe(file);
			}
		}
	}
}
