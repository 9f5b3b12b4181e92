/*
 * Adds a thread id column to mail messages, then creates the thread table and the per-folder
 * thread representation table. These CREATE TABLE statements lack IF NOT EXISTS, so execSQL throws
 * if either table already exists.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From66To67 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From66To67");

    protected From66To67(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        // mail_message
        sqLiteDatabase.execSQL("ALTER TABLE mail_message ADD COLUMN mail_thread_id VARCHAR;");

        // thread
        String createMailThreadTable = "CREATE TABLE `mail_thread` (`account` VARCHAR "
                + ", `_id` VARCHAR "
                + ", `priority` VARCHAR "
                + ", `id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `length` INTEGER "
                + ", UNIQUE (`account`,`_id`) "
                + ") ";
        sqLiteDatabase.execSQL(createMailThreadTable);

        // thread representation
        String createMailThreadRepresentatorTable = "CREATE TABLE `mail_thread_representation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `blind_copy` VARCHAR "
                + ", `copy` VARCHAR "
                + ", `date` VARCHAR "
                + ", `from` VARCHAR "
                + ", `last` VARCHAR "
                + ", `changes_payload` BLOB "
                + ", `mail_thread` INTEGER "
                + ", `snippet` VARCHAR "
                + ", `subject` VARCHAR "
                + ", `to` VARCHAR "
                + ", `length_flagged` INTEGER "
                + ", `folder_id` BIGINT "
                + ", `has_attach` SMALLINT "
                + ", `is_flagged` SMALLINT "
                + ", `is_unread` SMALLINT "
                + ", `changes` INTEGER "
                + ", `messages_count` INTEGER "
                + ", `length_unread` INTEGER "
                + ", UNIQUE (`mail_thread`,`folder_id`) "
                + ") ";
        // UNIQUE (mail_thread, folder_id) keeps at most one representation row per mail_thread
        // value in each folder; a second insert for the same pair fails.
        sqLiteDatabase.execSQL(createMailThreadRepresentatorTable);
    }
}
