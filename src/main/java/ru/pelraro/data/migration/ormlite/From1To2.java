/*
 * Adds the email_words and name_words columns to the contact table and fills them for the rows
 * already there. migrate first runs the two ALTER statements. fillWordColumns then walks every
 * contact row in _id order and builds the word strings from the row's email and name through the
 * Contact helpers. updateWords writes them back to that row. The start and finish are logged even
 * when a step throws.
 */
package ru.pelraro.data.migration.ormlite;

import android.content.ContentValues;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.domain.Contact;
import ru.pelraro.util.log.Log;

class From1To2 implements Migration {

    private static final Log log = Log.getLog("From1To2");

    private void fillWordColumns(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query("contact", null, null, null, null, null, "_id");
            // moveToFirst returns false on an empty table, so no update runs.
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String email = cursor.getString(cursor.getColumnIndex("email"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));

                    updateWords(database, id, Contact.getEmailWords(email), Contact.getNameWords(name));
                } while (cursor.moveToNext());
            }

        } finally {
            // The finally block closes the cursor even when a read or an update throws, and the
            // null check covers a query that failed before it returned a cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateWords(SQLiteDatabase db, long id, String emailWords, String nameWords) {
        final ContentValues values = new ContentValues();
        values.put("email_words", emailWords);
        values.put("name_words", nameWords);

        // Only the row with a matching _id is changed; for id 42 the WHERE clause reads _id='42'.
        db.update("contact", values, "_id='" + id + "'", null);
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        try {
            log.i("start migration");
            for (String sql : new String[]{
                    "ALTER TABLE contact ADD COLUMN email_words STRING;",
                    "ALTER TABLE contact ADD COLUMN name_words STRING;"
            }) {
                database.execSQL(sql);
            }

            // This call must follow the ALTER statements, because updateWords writes into the two
            // columns they add.
            fillWordColumns(database);
        } finally {
            log.i("finish migration");
        }
    }
}
