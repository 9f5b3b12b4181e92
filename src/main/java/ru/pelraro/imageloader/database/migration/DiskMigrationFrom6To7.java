/*
 * Brings a version 6 table to the version 7 shape only when needed. It reads the column names of
 * image_parameters through a query cursor. If any required column is absent, the table is dropped
 * and recreated, losing its rows; a table that already has them all is kept, data included.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;

public class DiskMigrationFrom6To7 extends MigrationWithContext implements Migration {

	/**
	 * Lists the same ten columns that recreateTable creates, so a recreated table passes this
	 * check on a later run.
	 */
	private static final List requiredColumns = Arrays.asList(
			"_id",
			"account",
			"size",
			"_data",
			"avatar_email",
			"avatar_name",
			"expired_date",
			"is_local_avatar",
			"etag",
			"max_age");

	protected DiskMigrationFrom6To7(Context context) {
		super(context);
	}

	private boolean hasMissingColumns(Cursor cursor) {
		for (Object requiredColumnObj : requiredColumns) {
			String requiredColumn = (String) requiredColumnObj;

			if (cursor.getColumnIndex(requiredColumn) == -1) {
				return true;
			}
		}

		return false;
	}

	private void recreateTable(SQLiteDatabase db) {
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
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// A null projection returns every column even when the table has no rows, so the
			// column check also works on an empty table. If the table does not exist, the query
			// throws and the helper's onUpgrade falls back to drop and recreate.
			cursor = db.query("image_parameters", null, null, null, null, null, null);

			if (hasMissingColumns(cursor)) {
				recreateTable(db);
			}
		} finally {
			// The cursor is closed even when recreateTable throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
