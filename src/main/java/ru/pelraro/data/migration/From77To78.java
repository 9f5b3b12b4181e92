/*
 * Rebuilds the thread representation table. It creates a temporary table with the new layout,
 * copies every row into it, drops the old table and renames the copy into its place. The new
 * layout reorders the columns and declares is_forward and is_reply as SMALLINT with no default.
 * Earlier those columns were added as BOOLEAN with default 0.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From77To78 implements Migration {

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        // This definition matches the one From66To78 creates, apart from the table name. Backticks
        // are required because from and to are SQL keywords.
        String createTemp = "CREATE TABLE `mail_thread_representation_temp` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `blind_copy` VARCHAR "
                + ", `copy` VARCHAR "
                + ", `date` VARCHAR "
                + ", `length_flagged` INTEGER "
                + ", `folder_id` BIGINT "
                + ", `from` VARCHAR "
                + ", `has_attach` SMALLINT "
                + ", `is_forward` SMALLINT "
                + ", `is_reply` SMALLINT "
                + ", `last` VARCHAR "
                + ", `changes` INTEGER "
                + ", `changes_payload` BLOB "
                + ", `mail_thread` INTEGER "
                + ", `messages_count` INTEGER "
                + ", `snippet` VARCHAR "
                + ", `subject` VARCHAR "
                + ", `to` VARCHAR "
                + ", `length_unread` INTEGER "
                + ", UNIQUE (`folder_id`,`mail_thread`) "
                + ")";
        sqLiteDatabase.execSQL(createTemp);

        // `_id` is left out of both column lists, so copied rows get new ids from the temporary
        // table. The UNIQUE pair covers the same two columns as in the old table, so no copied row
        // conflicts.
        String insertSQL = "INSERT INTO mail_thread_representation_temp (`blind_copy`, `copy`, `date`, `length_flagged`, "
                + "`folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  , "
                + "`changes_payload` , `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , "
                + "`length_unread`) "
                + "SELECT `blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, "
                + "`is_forward`, `is_reply`  , `last`  , `changes`  , `changes_payload` , `mail_thread`  , "
                + "`messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread` FROM mail_thread_representation;";
        sqLiteDatabase.execSQL(insertSQL);

        // The old table must be dropped before the rename, because the target name has to be free.
        sqLiteDatabase.execSQL("DROP TABLE mail_thread_representation;");
        sqLiteDatabase.execSQL("ALTER TABLE mail_thread_representation_temp RENAME TO mail_thread_representation;");
    }

}
