/*
 * Adds order_number to accounts and numbers the existing accounts 0, 1, 2 and so on in _id order.
 * The column is added before assignAccountOrder runs, and the finally block logs completion even
 * when a statement throws.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

/**
 * Add column order_number and fill it
 */
public class From27To28 implements Migration {

    private static final Log log = Log.getLog("From27To28");

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("start migration from 27 to 28");
            // The new column starts as NULL in every row until assignAccountOrder sets it.
            db.execSQL("ALTER TABLE 'accounts' ADD COLUMN order_number INTEGER;");
            assignAccountOrder(db);
        } finally {
            log.i("finish migration from 27 to 28");
        }
    }

    private void assignAccountOrder(SQLiteDatabase db) {
        Cursor cur = null;
        try {
            int orderNumb = 0;
            // Sorted by _id, which holds the login; for example, logins a, c and b get 0, 2 and 1.
            cur = db.query("accounts", null, null, null, null, null, "_id");
            // An empty table skips the loop, so nothing is numbered.
            if (cur.moveToFirst()) {
                do {
                    String login = cur.getString(cur.getColumnIndex("_id"));
                    updateAccountOrder(db, login, orderNumb++);
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    private void updateAccountOrder(SQLiteDatabase db, String login, int orderNumb) {
        ContentValues cv = new ContentValues();
        cv.put("order_number", orderNumb);
        // Updates match on the login, so each account receives exactly the number passed in.
        db.update("accounts", cv, "_id=?", new String[]{login});
    }

}
