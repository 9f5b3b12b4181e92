/*
 * Runs a group of Migration objects as one Migration. Callers fill it through a constructor or
 * add, and migrate then applies each stored migration to the same database in the order it was
 * added.
 */
package ru.pelraro.data.migration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class MigrationComposite implements Migration{

    private final Collection migrations;

    public MigrationComposite() {
        migrations = new ArrayList();
    }

    public MigrationComposite(List<Migration> list) {
        migrations = new ArrayList<Migration>(list);
    }

    public void add(Migration migration) {
        migrations.add(migration);
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        // Nothing catches exceptions here, so a failure in one migration stops the loop and the
        // later migrations are not run.
        for(Iterator iter = migrations.iterator(); iter.hasNext(); ) {
            Migration migration = (Migration) iter.next();
            migration.migrate(database);
        }
    }
}
