/*
 * Creates the filters_table and filter_conditions_table tables when they are absent. Both use IF
 * NOT EXISTS, so running the step again leaves existing tables and their rows unchanged.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From43To44 implements Migration {

    private static final Log log = Log.getLog("From43To44");

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");

        // create new
        db.execSQL("CREATE TABLE IF NOT EXISTS `filters_table` (`_id` VARCHAR , `dest_folder` BIGINT , `dest_folder_name` VARCHAR , `account` VARCHAR , `from` VARCHAR , `is_enabled` SMALLINT , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `mark_read` SMALLINT , UNIQUE (`id`, `account`) ) ");
        // Each condition row carries a name, a value and a filter_id, and its own auto-incremented
        // id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `filter_conditions_table` (`value` VARCHAR , `filter_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `name` VARCHAR ) ");

        log.v("end");
    }
}
