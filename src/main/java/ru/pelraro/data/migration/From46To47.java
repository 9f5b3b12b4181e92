/*
 * Rebuilds the accounts table so that it keeps only _id, type, order_number and unread_count,
 * copying them through a temporary backup table. All other columns and their data are dropped. The
 * new columns are declared without types, so they carry no declared affinity or constraints.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From46To47 implements Migration {
    private static final Log log = Log.getLog("From46To47");

    @Override
    public void migrate(final SQLiteDatabase db) {
        log.v("start");
        try {
            db.execSQL("create temporary table accounts_backup(_id, type, order_number, unread_count);");
            db.execSQL("insert into accounts_backup select _id, type, order_number, unread_count from accounts;");
            db.execSQL("drop table accounts;");
            // new structure for accounts table
            db.execSQL("create table accounts(_id, type, order_number, unread_count);");
            db.execSQL("insert into accounts select _id, type, order_number, unread_count from accounts_backup;");
            db.execSQL("drop table accounts_backup;");
        } finally {
            log.i("finish");
        }
    }
}
