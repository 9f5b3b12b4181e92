// Stand-in for the SQLite Android bindings (org.sqlite.database): the work is handed on to android.database.sqlite.
package org.sqlite.database.sqlite;

public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException() {
    }

    public SQLiteConstraintException(String message) {
        super(message);
    }

    public SQLiteConstraintException(String message, Throwable cause) {
        super(message, cause);
    }
}
