/*
 * Extends GraphMigrationFactory for the contacts data and passes its Context to the superclass.
 */
package ru.pelraro.data.migration.ormlite;

import android.content.Context;

import ru.pelraro.data.migration.GraphMigrationFactory;

public class ContactsGraphMigrationFactory extends GraphMigrationFactory {

    public ContactsGraphMigrationFactory(Context context) {
        super(context);
    }

    @Override
    protected void registerMigrations(MigrationsCollector collector) {
        // Passes the number 1 and then eight migration objects, From1To2 through From8To9, listed
        // in ascending order by name.
        collector.addMigrations(1,
                new From1To2(),
                new From2To3(),
                new From3To4(),
                new From4To5(),
                new From5To6(),
                new From6To7(),
                new From7To8(),
                new From8To9()
        );
    }
}
