/*
 * Empties sessions, adds six sign and token columns to it, and clears active_session on every
 * account. The delete runs before the columns are added, so no session from before the upgrade
 * remains to hold NULL in them.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From29To30 implements Migration {

    private static final Log log = Log.getLog("From29To30");

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            db.execSQL("DELETE FROM 'sessions';");
            String[] statements = new String[]{
                    "ALTER TABLE 'sessions' ADD COLUMN signBounceMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN signMoveMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN signSentMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN tokenBounceMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN tokenMoveMsg VARCHAR;",
                    "ALTER TABLE 'sessions' ADD COLUMN tokenSentMsg VARCHAR;"
            };
            for (String statement : statements) {
                db.execSQL(statement);
            }
            // With the sessions table empty, no account is left pointing at a session.
            db.execSQL("UPDATE 'accounts' SET active_session = NULL;");
        } finally {
            // This is logged even when a statement throws, and the exception still propagates to
            // the caller.
            log.i("finish migration from 29 to 30");
        }
    }
}
