// Stand-in for the SQLite Android bindings (org.sqlite.database): query building is handed on to
// android.database.sqlite.SQLiteQueryBuilder.
package org.sqlite.database.sqlite;

import android.database.Cursor;

import java.util.Map;

public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setProjectionMap(Map<String, String> columnMap) {
        builder.setProjectionMap(columnMap);
    }

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void setStrict(boolean strict) {
        builder.setStrict(strict);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder) {
        try {
            return builder.query(db.getAndroidDatabase(), projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
        } catch (android.database.SQLException e) {
            throw SQLiteException.wrap(e);
        }
    }
}
