/*
 * Creates undo_operations if it is absent. The _id column is an INTEGER PRIMARY KEY without
 * AUTOINCREMENT, so SQLite may reuse the ids of deleted rows.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From176To177 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS `undo_operations` (");
        sb.append("`_id` INTEGER PRIMARY KEY");
        sb.append(" , ").append("`operation_id` INTEGER");
        sb.append(", `class` VARCHAR");
        sb.append(" , ").append("`entity_table` VARCHAR");
        sb.append(" , ").append("`vals` VARCHAR");
        sb.append(" , ").append("`columns` VARCHAR");
        sb.append(" ) ");
        db.execSQL(sb.toString());
    }
}
