/*
 * Rebuilds the contact table so that it gains a lastname column and a UNIQUE constraint on account
 * plus email. It creates contact_new with the new schema and adds lastname to the old table so the
 * copy's SELECT can name that column. It then copies every row with its _id, drops the old table
 * and renames contact_new to contact. The statements run one at a time in array order, with
 * logging around them.
 */
package ru.pelraro.data.migration.ormlite;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

class From2To3 implements Migration {

    private static final Log log = Log.getLog("From1To2");

    private void recreateContactTable(SQLiteDatabase db) {
        try {
            log.i("start migration");
            for (String sql : new String[]{
                    "CREATE TABLE IF NOT EXISTS `contact_new` (" +
                            "`account` VARCHAR , " +
                            "`_data` VARCHAR , " +
                            "`email` VARCHAR , " +
                            "`email_words` VARCHAR , " +
                            "`display_name` VARCHAR , " +
                            "`lastname` VARCHAR , " +
                            "`name` VARCHAR , " +
                            "`name_words` VARCHAR , " +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                            "`priority` INTEGER , " +
                            "UNIQUE (`account`,`email`) );",

                    "ALTER TABLE 'contact' add column `lastname` VARCHAR;",

                    "INSERT INTO contact_new (_id, account, _data, " +
                            "email, email_words, " +
                            "display_name, lastname, name, " +
                            "name_words, priority) " +
                            "SELECT _id, account, _data, " +
                            "email, email_words, " +
                            "display_name, lastname, name, " +
                            "name_words, priority FROM contact;",

                    "DROP TABLE contact;",

                    "ALTER TABLE contact_new RENAME TO contact;"
            }) {
                // The order of the statements matters. The ALTER must run before the INSERT whose
                // SELECT reads lastname, and the DROP must run before the rename, which would
                // otherwise clash with the existing contact table. If two rows share an account
                // and email, the UNIQUE constraint makes the INSERT fail, and the later statements
                // do not run.
                db.execSQL(sql);
            }
        } finally {
            log.i("finish migration");
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        recreateContactTable(db);
    }
}
