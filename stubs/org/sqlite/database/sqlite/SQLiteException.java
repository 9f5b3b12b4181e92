// Stand-in for the SQLite Android bindings (org.sqlite.database): the work is handed on to android.database.sqlite.
package org.sqlite.database.sqlite;

import org.sqlite.database.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException() {
    }

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Carries an android.database.sqlite failure over as this package's type (constraint failures keep their kind). */
    static SQLiteException wrap(android.database.SQLException e) {
        if (e instanceof android.database.sqlite.SQLiteConstraintException) {
            return new SQLiteConstraintException(e.getMessage(), e);
        }
        return new SQLiteException(e.getMessage(), e);
    }
}
