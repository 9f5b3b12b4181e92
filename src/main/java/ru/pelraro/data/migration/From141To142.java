/*
 * Creates mails_cloud_stock_attachments if it is absent, storing file name, size, link, content
 * type and download counts. Its UNIQUE constraint allows one row per file_id and messageContent
 * pair. migrate is overridden directly and no composite steps are added.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From141To142 extends MigrationComposite {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mails_cloud_stock_attachments` (`bundle_id` VARCHAR , `content_type` VARCHAR , `download_link` VARCHAR , `file_id` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `messageContent` INTEGER , `file_name` VARCHAR , `size` BIGINT , `times_downloaded` INTEGER , `times_requested` INTEGER , UNIQUE (`file_id`,`messageContent`) )");
    }

}
