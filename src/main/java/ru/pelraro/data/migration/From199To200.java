/*
 * Creates the alias table of account and alias pairs and logs before and after; the end message is
 * logged only if the statement did not throw.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From199To200 implements Migration {

    private static final Log log = Log.getLog("From199To200");

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");
        addLocalAliasesTable(db);
        log.v("success end");
    }

    private void addLocalAliasesTable(SQLiteDatabase db) {
        // Both columns are NOT NULL, but there is no UNIQUE constraint, so the same pair can be
        // stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS `alias` ("
            + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` VARCHAR NOT NULL, `alias` VARCHAR NOT NULL"
        + ")");
    }
}
