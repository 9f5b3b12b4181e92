/*
 * Adds a snooze_date column defaulting to 0 to both mail_message and mail_thread. It also creates
 * change_snooze_sync_info, which records a date, a previous date and a removal flag for each login
 * and message id.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From191To192 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message` ADD COLUMN `snooze_date` INTEGER default 0;");
        db.execSQL("ALTER TABLE `mail_thread` ADD COLUMN `snooze_date` INTEGER default 0;");

        db.execSQL("CREATE TABLE IF NOT EXISTS `change_snooze_sync_info` (" +
                "`date` BIGINT , " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`login` VARCHAR , " +
                "`message_id` VARCHAR , " +
                "`need_remove` SMALLINT , " +
                "`prev_date` BIGINT " +
                ") ");
    }
}
