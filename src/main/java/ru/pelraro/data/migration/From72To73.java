/*
 * Adds three last-modified marker columns, two on folders and one on threads, and sets each to 1
 * in every existing row.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From72To73 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From72To73");

    protected From72To73(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.v("migration From72To73 started");

        sqLiteDatabase.execSQL("ALTER TABLE folder ADD COLUMN messages_last_modified INTEGER;");
        // Each UPDATE follows its ALTER because the column has no default; rows inserted later
        // without a value still get NULL.
        sqLiteDatabase.execSQL("UPDATE folder SET messages_last_modified = 1;");

        sqLiteDatabase.execSQL("ALTER TABLE folder ADD COLUMN threads_last_modified INTEGER;");
        sqLiteDatabase.execSQL("UPDATE folder SET threads_last_modified = 1;");

        // The mail_thread table must already exist, or this ALTER throws.
        sqLiteDatabase.execSQL("ALTER TABLE mail_thread ADD COLUMN mail_thread_last_modified INTEGER;");
        sqLiteDatabase.execSQL("UPDATE mail_thread SET mail_thread_last_modified = 1;");

        log.v("migration From72To73 finished successfully");
    }
}
