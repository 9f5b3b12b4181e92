/*
 * Moves rows from mais_attachments into a freshly created mails_attachments table and drops the
 * old table. This happens only when the old table exists and the new one does not. hasTable
 * decides this by counting matching entries in sqlite_master.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From90To91 implements Migration {
    private boolean hasTable(SQLiteDatabase db, String tableName) {
        // A null name, null database or closed database counts as no table, so migrate then
        // returns early.
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }

        Cursor cursor = null;

        int count;
        try {
            cursor = db.rawQuery(
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            // A null cursor, or one with no first row, counts as 0.
            if (cursor == null || !cursor.moveToFirst()) {
                count = 0;
            } else {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        if (!hasTable(db, "mais_attachments") || hasTable(db, "mails_attachments")) {
            return;
        }

        String createMailsAttachments = "CREATE TABLE IF NOT EXISTS `mails_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `original_body_len` BIGINT , `content_type` VARCHAR , `host` VARCHAR , `name` VARCHAR , `show_name` VARCHAR , `size` VARCHAR , `mMessageContent_id` INTEGER , `_id` VARCHAR , `show_thumbnail` SMALLINT , `times_downloaded` INTEGER , `times_requested` INTEGER , `url_name` VARCHAR , UNIQUE (`account`,`mMessageContent_id`,`_id`) ) ";
        db.execSQL(createMailsAttachments);
        // SELECT * copies by position, so mais_attachments must hold the same 14 columns in the
        // same order as the new table.
        db.execSQL("INSERT INTO mails_attachments SELECT * FROM mais_attachments");
        db.execSQL("DROP TABLE mais_attachments");
    }
}
