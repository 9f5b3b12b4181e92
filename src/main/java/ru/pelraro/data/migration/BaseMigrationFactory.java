package ru.pelraro.data.migration;

import android.content.Context;

/**
 * Builds the migration that takes a database from one schema version to another; the Context is
 * kept for the steps that need it.
 */
public abstract class BaseMigrationFactory {

    private final Context context;

    public BaseMigrationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract Migration createMigration(int from, int to);
}
