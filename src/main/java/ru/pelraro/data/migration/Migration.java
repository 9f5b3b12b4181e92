package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * One step of the mail database schema upgrade: brings the schema from one version to the next.
 */
public interface Migration {

    void migrate(SQLiteDatabase database);
}
