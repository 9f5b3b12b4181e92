/*
 * Drops the four configuration tables and sets the stored configuration issue time to -1 through
 * ConfigurationRepositoryImpl.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.config.ConfigurationRepositoryImpl;

/**
 * Remove all configuration data
 * */
public class From129To130 extends MigrationWithContext implements Migration {

    protected From129To130(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Each DROP lacks IF EXISTS, so a missing table throws and the later drops and the
        // issue-time reset never run.
        db.execSQL("DROP TABLE configuration;");
        db.execSQL("DROP TABLE config_plate;");
        db.execSQL("DROP TABLE string_entries;");
        db.execSQL("DROP TABLE drawable_entries;");
        ConfigurationRepositoryImpl.setConfigurationIssueTime(getContext(), -1L);
    }
}
