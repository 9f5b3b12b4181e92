package ru.pelraro.data.sqlitehelper;

import android.database.Cursor;

import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.HashSet;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class SqliteDatabases {

	public static Set getTableColumnNames(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
		try {
			Set<String> columns = new HashSet<>();
			int nameColumnIndex = cursor.getColumnIndex("name");
			// An unknown table gives an empty cursor, so the result is then an empty set rather
			// than an error.
			while (cursor.moveToNext()) {
				String columnName = cursor.getString(nameColumnIndex);
				// Stored quoted, so column id becomes "`id`" and matches backtick-quoted names in
				// SQL text.
				columns.add("`" + columnName + "`");
			}
			return columns;
		} finally {
			cursor.close();
		}
	}

	public static Set<String> getTableColumns(SQLiteDatabase db, Class<?> tableType) {
		// No DatabaseType is given, so the name comes from the class's own table configuration
		// alone.
		return getTableColumnNames(db, DatabaseTableConfig.extractTableName(null, tableType));
	}
}
