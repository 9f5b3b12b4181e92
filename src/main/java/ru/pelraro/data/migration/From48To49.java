/*
 * Creates the notification table if it is absent. The UNIQUE constraint lets a message_id appear
 * only once per profile_id, so inserting the same pair a second time violates the constraint.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From48To49 implements Migration {

    private static final Log log = Log.getLog("From48To49");


    @Override
    public void migrate(SQLiteDatabase database) {
            log.v("start");
            try {
                // Each row holds the display data of one notification, plus counters for the
                // message and for the whole account.
                database.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`subject` VARCHAR , `snippet` VARCHAR , `sender` VARCHAR , `message_id` VARCHAR , `time` BIGINT , `folder_id` BIGINT , `has_attachments` SMALLINT , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `counter` INTEGER , `counter_account` INTEGER , `important` SMALLINT , `profile_id` VARCHAR , UNIQUE (`message_id`,`profile_id`) )");

            } finally {
                log.v("finish");
            }
    }
}
