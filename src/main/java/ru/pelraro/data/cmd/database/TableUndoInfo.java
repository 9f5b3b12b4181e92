/*
 * Holds one row snapshot for undo: the table class and name, the column names, the values in the
 * same order, and whether the row is to be deleted. It builds and caches parameterized SQL over
 * those columns (plain insert, insert-or-replace, and an update keyed on one column), with
 * backticked column names and one ? per value. Callers bind the values in the order those
 * statements expect. equals and hashCode use only class, table name and columns, so snapshots of
 * different rows of the same table and columns compare equal.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TableUndoInfo<T> {
    private final String tableName;
    private final Class tableClass;
    /**
     * values[i] belongs to columns[i]; the array is kept as passed, while columns is copied.
     */
    private final String[] values;
    private final String[] columns;
    private final boolean delete;
    /**
     * The three SQL strings are built on first use; an empty string counts as not yet built.
     */
    private String updateSql;
    private String insertSql;
    private String insertOrReplaceSql;

    public TableUndoInfo(Class<T> tableClass, String tableName, String[] columns, String[] values, boolean delete) {
        this.tableClass = tableClass;
        this.values = values;
        this.tableName = tableName;
        this.columns = Arrays.copyOf(columns, columns.length);
        this.delete = delete;
    }

    /**
     * For columns {"_id","name"} on table t with replace true, the result is "insert  or replace
     * into t (`_id`, `name`)  values  ( ?, ?)".
     */
    private String buildInsertSql(String tableName, String[] columns, boolean replace) {
        StringBuilder insertBuilder = new StringBuilder();
        insertBuilder.append("insert ");
        if (replace) {
            insertBuilder.append(" or replace ");
        }
        insertBuilder.append("into ");
        insertBuilder.append(tableName);
        insertBuilder.append(" (");
        StringBuilder valuesBuilder = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                insertBuilder.append(", ");
                valuesBuilder.append(", ");
            }
            insertBuilder.append("`");
            insertBuilder.append(columns[i]);
            insertBuilder.append("`");
            valuesBuilder.append("?");
        }
        insertBuilder.append(") ");
        insertBuilder.append(" values ");
        insertBuilder.append(" ( ");
        insertBuilder.append(valuesBuilder.toString());
        insertBuilder.append(")");
        return insertBuilder.toString();
    }

    /**
     * Each non-key column becomes `col` = ?, and the key column goes in the where clause. For
     * columns {"_id","a","b"} with key "_id" this gives "update t set `a` = ?, `b` = ? where `_id`
     * = ?", so the key value is bound last. The key must be one of the columns; otherwise the
     * index is -1 and the array access throws.
     */
    private String buildUpdateSql(String tableName, String[] columns, String keyColumnName) {
        int keyColumnIndex = indexOfColumn(keyColumnName);
        StringBuilder builder = new StringBuilder();
        builder.append("update ");
        builder.append(tableName);
        builder.append(" set ");
        int writtenColumns = 0;
        for (String columnName : columns) {
            if (columnName.equals(keyColumnName)) {
                continue;
            }
            if (writtenColumns > 0) {
                builder.append(", ");
            }
            builder.append("`");
            builder.append(columnName);
            builder.append("`");
            builder.append(" = ?");
            writtenColumns++;
        }
        builder.append(" where ");
        builder.append("`");
        builder.append(columns[keyColumnIndex]);
        builder.append("`");
        builder.append(" = ?");
        return builder.toString();
    }

    public Class getTableClass() {
        return tableClass;
    }

    /**
     * Linear search by exact, case-sensitive match; the first match wins, and -1 means not found.
     */
    public int indexOfColumn(String name) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public String[] getColumns() {
        return columns;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TableUndoInfo that = (TableUndoInfo) o;

        if (!tableClass.equals(that.tableClass)) return false;
        if (!tableName.equals(that.tableName)) return false;
        return Arrays.equals(columns, that.columns);
    }

    public String getInsertOrReplaceSql() {
        // Built on the first call and reused afterwards.
        if (TextUtils.isEmpty(insertOrReplaceSql)) {
            insertOrReplaceSql = buildInsertSql(tableName, columns, true);
        }
        return insertOrReplaceSql;
    }

    public String getInsertSql() {
        if (TextUtils.isEmpty(insertSql)) {
            insertSql = buildInsertSql(tableName, columns, false);
        }

        return insertSql;
    }

    // Values are left as placeholders; bind them in the iteration order of uniqueCombination.
    String buildSelectSql(String returnColumn, HashMap<String, String> uniqueCombination) {
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append(returnColumn).append(" from ")
                .append(tableName).append(" where ");
        boolean firstValue = true;
        for (Map.Entry<String, String> columnValue : uniqueCombination.entrySet()) {
            if (!firstValue) {
                builder.append(" AND ");
            } else {
                firstValue = false;
            }
            builder.append(columnValue.getKey());
            builder.append(" = ?");
        }
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int result = tableClass.hashCode();
        result = 31 * result + tableName.hashCode();
        result = 31 * result + Arrays.hashCode(columns);
        return result;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * primaryKey is only read on the first call; later calls return the cached SQL whatever key is
     * passed.
     */
    public String getUpdateSql(String primaryKey) {
        if (TextUtils.isEmpty(updateSql)) {
            updateSql = buildUpdateSql(tableName, columns, primaryKey);
        }
        return updateSql;
    }

    public String[] getValues() {
        return values;
    }

    public boolean isDelete() {
        return delete;
    }
}
