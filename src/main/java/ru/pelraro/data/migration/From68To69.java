/*
 * Adds a nullable original_body_len column to the attachments table, with a log line before and
 * after.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From68To69 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From67To68");

    protected From68To69(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.v("migration From68To69 started");
        // Existing attachment rows read NULL, and the statement throws if the column is already
        // present.
        sqLiteDatabase.execSQL("ALTER TABLE mais_attachments ADD COLUMN original_body_len BIGINT;");
        log.v("migration From68To69 finished successfully");
    }
}
