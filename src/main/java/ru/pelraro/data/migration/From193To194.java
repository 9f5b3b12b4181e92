/*
 * Adds an id column to cloud attachments and fills it from each row's link, size and name.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From193To194 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mails_cloud_attachments` ADD COLUMN `id` VARCHAR default ''");
        updateAttachmentIds(db);
    }

    private void updateAttachmentIds(SQLiteDatabase db) {
        // Example: link abc, size 10 and name a.txt give /public/abc:10:a.txt; a NULL in any part
        // makes the whole id NULL.
        db.execSQL("UPDATE `mails_cloud_attachments` SET id = '/public/' || download_link || ':' || size || ':' || file_name");
    }
}
