/*
 * Contract for a routine that deletes outdated rows from an open database.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public interface Cleaner {

    void cleanUp(SQLiteDatabase db) throws SQLException;
}
