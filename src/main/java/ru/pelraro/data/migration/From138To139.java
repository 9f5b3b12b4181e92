/*
 * Adds a send_date integer column defaulting to 0 to both mail_message_content and mail_message;
 * migrate is overridden directly and no composite steps are added.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From138To139 extends MigrationComposite {


    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE mail_message_content " + "ADD COLUMN "
                + "send_date INTEGER default 0;");

        db.execSQL("ALTER TABLE mail_message " + "ADD COLUMN "
                + "send_date INTEGER default 0;");
    }
}
