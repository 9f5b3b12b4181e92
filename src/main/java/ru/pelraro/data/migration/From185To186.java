/*
 * Adds smart_reply_stage to mail_message_content; rows already present start at 0 through the
 * default.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From185To186 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `smart_reply_stage` SMALLINT DEFAULT 0;");
    }
}
