/*
 * Adds blind_copy to mail_message_content, defaulting to empty text. It then deletes the stored
 * content of messages in folder 500001 and sets has_content to 0 on those same messages.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From134To135 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE mail_message_content ADD COLUMN " +
                "blind_copy VARCHAR default '';");
        // A content row is matched to its message by both _id and account, so a message in another
        // account with the same _id keeps its content.
        db.execSQL("DELETE FROM `mail_message_content` WHERE EXISTS (" +
                "SELECT * FROM `mail_message` WHERE `mFolder` = 500001" +
                " AND mail_message._id = mail_message_content._id " +
                "AND mail_message.account = mail_message_content.account)");
        // The subquery refers to the same row, so it reduces to mFolder = 500001. Only the
        // messages whose content was just deleted get has_content = 0.
        db.execSQL("UPDATE `mail_message` SET `has_content` = 0 WHERE EXISTS (" +
                "SELECT * FROM mail_message AS m WHERE m.mFolder = 500001" +
                " AND m._id = mail_message._id " +
                "AND m.account = mail_message.account)");
    }
}
