/*
 * Adds a changes column to mail_message, copies each account's unread_count into the data manager,
 * and then rebuilds accounts without that column. The counts must be read before
 * recreateAccountsTable drops the old table, because afterwards the values are gone.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public class From50To51 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog("From50To51");

    public From50To51(Context context) {
        super(context);
    }
    /**
     * Creates tempTable with _id as its primary key and copies over _id, type and order_number. It
     * then drops accounts and renames the copy. Duplicate _id values in the old table make the
     * INSERT fail, and every column that is not listed is discarded.
     */
    private void recreateAccountsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tempTable` (" +
                "`_id` VARCHAR , " +
                "`type` VARCHAR , " +
                "`order_number` INTEGER , " +
                "PRIMARY KEY (`_id`) );");
        // copy data from old table to temp
        db.execSQL("INSERT INTO 'tempTable' ( " +
                "_id, " +
                "type, " +
                "order_number" +
                " ) " +
                "SELECT " +
                "_id, " +
                "type, " +
                "order_number" +
                " FROM 'accounts';");
        // drop old table
        db.execSQL("DROP TABLE accounts;");
        // rename temp table to work one
        db.execSQL("ALTER TABLE tempTable RENAME TO accounts;");
    }

    /**
     * Walks the accounts rows in _id order and passes each account's unread_count to
     * setUnreadCount. The data manager is created only when at least one row exists, so an empty
     * table causes no calls at all.
     */
    private void migrateUnreadCounts(Context context, SQLiteDatabase db) {
        Cursor unreadData = null;
        try {
            final String[] columns = null;
            final String orderBy = "_id";
            unreadData = db.query("accounts", columns, null, null, null, null, orderBy);
            if(unreadData.moveToFirst()){
                final CommonDataManager dataManager = CommonDataManager.from(getContext());
                do {
                    final String accountId = unreadData.getString(unreadData.getColumnIndex("_id"));
                    final int unreadCount = unreadData.getInt(unreadData.getColumnIndex("unread_count"));
                    // The counts go through the context passed as a parameter, while the manager
                    // itself was obtained from getContext().
                    dataManager.setUnreadCount(context, accountId, unreadCount);
                } while(unreadData.moveToNext());
            }
        } finally {
            if(unreadData != null){
                unreadData.close();
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("start");

            // new column: changes (message)
            db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN 'changes' INTEGER;");
            log.v("column added");

            // first step: save unread messages count
            migrateUnreadCounts(getContext(), db);

            // recreate accounts table
            // remove unread count (account)
            recreateAccountsTable(db);
            log.v("end migration");
        } finally {
            log.i("finish");
        }
    }
}
