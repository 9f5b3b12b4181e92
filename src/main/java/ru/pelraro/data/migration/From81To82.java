/*
 * Empties the filter-condition and filter tables and the two advertising statistic tables, keeping
 * their schemas. The filter table names are derived from the entity classes through ORMLite rather
 * than written out.
 */
package ru.pelraro.data.migration;

import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;

/**
 * clean filters . advertising statistic tables
 */
public class From81To82 implements Migration {

    /**
     * Iterated in list order, so filter conditions are deleted before filters.
     */
    private final List entityClasses;

    public From81To82() {
        entityClasses = Arrays.asList(FilterCondition.class, Filter.class);
    }


    @Override
    public void migrate(SQLiteDatabase database) {

        for (Object entityClass : entityClasses) {
            // A DELETE without WHERE removes every row.
            String statement = "DELETE FROM " +
                    DatabaseTableConfig.extractTableName(null, ((Class) entityClass));
            database.execSQL(statement);
        }
        database.execSQL("DELETE FROM `advertising_statistic` ; ");
        database.execSQL("DELETE FROM `advertising_banner_stat` ; ");
    }

}
