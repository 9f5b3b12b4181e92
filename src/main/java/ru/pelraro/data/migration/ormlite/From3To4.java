/*
 * Creates the contact_phone table with an auto-numbered _id, a contact value stored as BIGINT, an
 * integer type and a phone_number, and logs the start and finish of the step.
 */
package ru.pelraro.data.migration.ormlite;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

class From3To4 implements Migration {

    private static final Log log = Log.getLog("From1To2");

    private void createContactPhoneTable(SQLiteDatabase db) {
        try {
            log.i("start migration");
            // Because of IF NOT EXISTS, the statement succeeds and changes nothing when
            // contact_phone already exists.
            for (String sql : new String[]{
                    "CREATE TABLE IF NOT EXISTS `contact_phone` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                            "`contact` BIGINT , " +
                            "`type` INTEGER , " +
                            "`phone_number` VARCHAR );"
            }) {
                db.execSQL(sql);
            }

        } finally {
            log.i("finish migration");
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        createContactPhoneTable(db);
    }
}
