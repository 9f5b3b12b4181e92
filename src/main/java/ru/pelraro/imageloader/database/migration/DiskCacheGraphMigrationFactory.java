/*
 * Registers the upgrade steps for the image cache schema with the base graph factory, which the
 * SQLite helper asks for a migration from its old version. Every version from 1 to 5 goes straight
 * to 6 through a drop step. From 6 onward, each step advances exactly one version, up to 10.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import ru.pelraro.data.migration.GraphMigrationFactory;

public class DiskCacheGraphMigrationFactory extends GraphMigrationFactory {
	public DiskCacheGraphMigrationFactory(Context context) {
		super(context);
	}

	@Override
	protected void registerMigrations(MigrationsCollector migrationsCollector) {
		for (int from = 1; from < 6; from++) {
			migrationsCollector.addMigration(new DropDiskCacheMigration(getContext()), from, 6);
		}
		migrationsCollector.addMigration(new DiskMigrationFrom6To7(getContext()), 6, 7);
		migrationsCollector.addMigration(new DiskMigrationFrom7To8(getContext()), 7, 8);
		migrationsCollector.addMigration(new DiskMigrationFrom8To9(getContext()), 8, 9);
		migrationsCollector.addMigration(new DiskMigrationFrom9To10(getContext()), 9, 10);
	}
}
