/*
 * Rebuilds the table through a temporary copy, because the new column is placed in the middle of
 * the column list. The sequence is create, copy, update, drop the original, then rename the copy.
 * Each statement depends on the previous one having run.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Recreates mail_thread_representation with a changes_payload column and clears bit 4 of changes.
 */
public class From79To80 implements Migration {

    /**
     * Builds an SQL expression rather than a value; for bit 4 and false it yields ( changes & ( ~
     * ( 1 << 4 )) ), and for true it yields ( changes | ( 1 << 4 )).
     */
    private String buildBitClause(String columnName, int bitNumber, boolean boolValue) {
        final String qq;
        if (boolValue) {
            qq = " ( " + columnName + " | " + "( 1 << " + bitNumber + " ))";
        } else {
            final String mask = "( ~ ( 1 << " + bitNumber + " ))";
            qq = " ( " + columnName + " & " + mask + " ) ";
        }
        return qq;
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        // The UNIQUE pair (folder_id, mail_thread) makes the following copy fail if two existing
        // rows share both values.
        database.execSQL("CREATE TABLE `mail_thread_representation_temp` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `blind_copy` VARCHAR , `copy` VARCHAR , `date` VARCHAR , `length_flagged` INTEGER , `folder_id` BIGINT , `from` VARCHAR , `has_attach` SMALLINT , `is_forward` SMALLINT , `is_reply` SMALLINT , `last` VARCHAR , `changes` INTEGER , `changes_payload` VARCHAR , `mail_thread` INTEGER , `messages_count` INTEGER , `snippet` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `length_unread` INTEGER , UNIQUE (`folder_id`,`mail_thread`) )");
        // _id is left out of both lists, so copied rows receive fresh AUTOINCREMENT ids instead of
        // keeping their old ones.
        database.execSQL("INSERT INTO mail_thread_representation_temp (`blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  ,  `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread`) SELECT `blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  , `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread` FROM mail_thread_representation;");
        // Runs over every row: payload becomes the empty string, and changes loses the value-16
        // bit, so 21 (binary 10101) becomes 5 (00101).
        database.execSQL("UPDATE mail_thread_representation_temp SET changes_payload = '' , changes = " + buildBitClause("changes", 4, false));
        // The original is dropped only after the copy succeeded, which frees its name for the
        // rename below.
        database.execSQL("DROP TABLE mail_thread_representation;");
        database.execSQL("ALTER TABLE mail_thread_representation_temp RENAME TO mail_thread_representation;");
    }

}
