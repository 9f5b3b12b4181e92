// Stand-in for the SQLite Android bindings (org.sqlite.database): handed on to android.database.DatabaseUtils.
package org.sqlite.database;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class DatabaseUtils {
    private DatabaseUtils() {
    }

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.getAndroidDatabase(), table);
    }
}
