/*
 * Builds a migration between two schema versions by walking a graph of single-step migrations.
 * Each createMigration call makes a new MigrationsCollector and lets the subclass register its
 * edges into it. It then asks the graph for a path from the start version to the target version
 * and wraps that path's migrations in one MigrationComposite.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.util.List;

import ru.pelraro.util.log.Log;

public abstract class GraphMigrationFactory extends BaseMigrationFactory {

    private final static Log log = Log.getLog("GraphMigrationFactory");

    public GraphMigrationFactory(Context context) {
        super(context);
    }


    @Override
    public Migration createMigration(int from, int to) {
        log.i("Create migration from: " + from + " to: " + to);
        MigrationsCollector mc = new MigrationsCollector();
        registerMigrations(mc);
        return new MigrationComposite(MigrationsCollector.getPath(mc, from, to));
    }

    protected abstract void registerMigrations(MigrationsCollector collector);

    public static class MigrationsCollector {

        private final DirectedAcyclicGraph graph = new DirectedAcyclicGraph();

        static List getPath(MigrationsCollector mc, int from, int to) {
            return mc.findPath(from, to);
        }

        private List findPath(int start, int end) {
            return graph.findPath(start, end);
        }

        public void addMigration(Migration migration, int from, int to) {
            graph.addEdge(from, to, migration);
        }

        /**
         * Chains migrations over consecutive versions: startFrom 85 with three migrations adds
         * edges 85 to 86, 86 to 87 and 87 to 88.
         */
        public void addMigrations(int startFrom, Migration ... migrations) {
            for(Migration migration : migrations) {
                addMigration(migration, startFrom, startFrom + 1);
                startFrom++;
            }
        }
    }
}
