// Stand-in for the SQLite Android bindings (org.sqlite.database): the work is handed on to android.database.sqlite.
package org.sqlite.database;

/** An error reported by the SQLite layer. */
public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
