/*
 * Creates the mails_money_attachments table unless it already exists.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From157To158 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // Has an autoincrement _id, transaction id and state fields, and integer links to a
        // message content and to send parameters. amount is stored as text, and expires as an
        // integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mails_money_attachments` " +
                "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`tr_id` VARCHAR , " +
                "`tr_state` VARCHAR , " +
                "`message_content` INTEGER , " +
                "`send_mail_persist_params` INTEGER, " +
                "`int_state` VARCHAR, " +
                "`amount` VARCHAR , " +
                "`account` VARCHAR , " +
                "`phone` VARCHAR , " +
                "`expires` INTEGER , " +
                "`currency` VARCHAR , " +
                "`card_type` VARCHAR )");

    }


}
