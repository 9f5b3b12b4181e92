/*
 * Drops mail_message_content and recreates it empty, with the same schema and hasHtml column used
 * by the From41To43 rebuild, then deletes every row of mais_attachments. Unlike From41To43, no
 * stored content rows are carried over.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

/**
 * Recreates mail_message_content table with `hasHtml` column and deletes stored attachments
 */
public class From42To43 implements Migration {

    private static final Log log = Log.getLog("From42To43");

    /**
     * DROP TABLE IF EXISTS lets this step run even when the content table is missing. The
     * unconditional DELETE, by contrast, needs mais_attachments to exist.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");

        // drop table
        db.execSQL("DROP TABLE IF EXISTS mail_message_content;");

        // create new
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_message_content` (`to_list` VARCHAR , `copy` VARCHAR , `to` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `subject_re` VARCHAR , `subject_fwd` VARCHAR , `subject` VARCHAR , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `reply_to` VARCHAR , `next_id` VARCHAR , `prev_id` VARCHAR , `quote_string` VARCHAR , `resent_comment` VARCHAR , `resent_date` VARCHAR , `resent_from` VARCHAR , `resent_to` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `date_full` BIGINT , `is_replied` SMALLINT , `is_forwarded` SMALLINT , `is_flagged` SMALLINT , `is_unreaded` SMALLINT , `id` INTEGER , `hasHtml` INTEGER , PRIMARY KEY (`id`) ) ");

        // delete old attaches
        db.execSQL("DELETE FROM 'mais_attachments';");

        log.v("end");
    }
}
