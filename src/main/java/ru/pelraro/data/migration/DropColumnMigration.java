/*
 * Rebuilds a table to a narrower schema: migrate renames it with an _old suffix, creates the
 * subclass's table under the original name, copies the new table's columns over from the old copy,
 * and drops the old copy.
 */
package ru.pelraro.data.migration;

import android.text.TextUtils;

import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.sqlitehelper.SqliteDatabases;

abstract class DropColumnMigration implements Migration {
    private String oldTableName;
    private String tableName;

    public DropColumnMigration(String tableName) {
        this.tableName = tableName;
        this.oldTableName = tableName + "_old";
    }

    private void copyData(SQLiteDatabase db) {
        Set<String> columnsNames = SqliteDatabases.getTableColumnNames(db, tableName);
        // Both column lists come from the same set, so target and source columns line up by
        // position; any new-table column that the old table lacks makes the SELECT fail.
        db.execSQL("INSERT INTO `" + tableName + "` (" + TextUtils.join(", ", columnsNames) + ") SELECT " + TextUtils.join(", ", columnsNames) + " FROM `" + oldTableName + "`");
    }

    private void createNewTable(SQLiteDatabase db) {
        db.execSQL(getCreateTableSql());
    }

    private void dropOldTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `" + oldTableName + "`");
    }

    private void renameToOldTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `" + tableName + "` RENAME TO `" + oldTableName + "`");
    }

    /**
     * Must create a table with the constructor's tableName, because copyData reads the column
     * names from that table.
     */
    public abstract String getCreateTableSql();

    @Override
    public void migrate(SQLiteDatabase db) {
        renameToOldTable(db);
        createNewTable(db);
        copyData(db);
        dropOldTable(db);
    }
}
