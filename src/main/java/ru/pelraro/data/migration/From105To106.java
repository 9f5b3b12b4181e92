/*
 * Adds a type column to ads_mediation. It then rebuilds advertising_banners with four columns by
 * renaming it to advertising_banners_old, creating the new table, copying the data and dropping
 * the renamed copy.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From105To106 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `type` TEXT;");
        renameToOldTable(sqLiteDatabase);
        createNewTable(sqLiteDatabase);
        copyData(sqLiteDatabase);
        dropOldTable(sqLiteDatabase);
    }

    private void copyData(SQLiteDatabase db) {
        // An INSERT with no column list maps by position, so this SELECT order must match the
        // order in createNewTable; other columns of the old table are discarded.
        db.execSQL("INSERT INTO `advertising_banners` SELECT `id`, `can_be_closed`, `close_timestamp`, `content` FROM `advertising_banners_old`");
    }

    private void createNewTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banners` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`can_be_closed` SMALLINT , " +
                "`close_timestamp` BIGINT, " +
                "`content` BIGINT)");
    }

    private void dropOldTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `advertising_banners_old`");
    }

    private void renameToOldTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `advertising_banners` RENAME TO `advertising_banners_old`");
    }
}
