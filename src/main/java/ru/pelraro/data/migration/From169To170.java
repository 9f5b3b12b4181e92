/*
 * Creates the pong_url table if it is absent, with an autoincrement id and a nullable url column.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From169To170 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS `pong_url` (");
        sb.append("`id` INTEGER PRIMARY KEY AUTOINCREMENT");
        sb.append(" , ").append("`url` VARCHAR");
        sb.append(" , UNIQUE (`id`)");
        sb.append(" ) ");
        db.execSQL(sb.toString());
    }

}
