package ru.pelraro.data.sqlitehelper;

import com.j256.ormlite.android.AndroidConnectionSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * An ORMLite connection source on one already open mail database, for the work done while the
 * database is being created or upgraded.
 */
public class CustomSqliteConnectionSource extends AndroidConnectionSource {

    public CustomSqliteConnectionSource(SQLiteDatabase database) {
        super(database.getAndroidDatabase());
    }
}
