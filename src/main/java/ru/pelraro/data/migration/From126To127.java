/*
 * Rebuilds profile_data with a fixed column layout in four steps: rename the old table, create the
 * new one, copy the rows, drop the old table. The rename must come first; otherwise CREATE TABLE
 * IF NOT EXISTS would see the existing table and skip creation.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From126To127 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        renameProfileDataToOld(db);
        createProfileDataTable(db);
        copyProfileData(db);
        dropOldProfileTable(db);
    }

    private void dropOldProfileTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `profile_data_old`");
    }

    private void copyProfileData(SQLiteDatabase db) {
        // The INSERT has no column list, so the SELECT must name the columns in the same order
        // that createProfileDataTable declares them.
        db.execSQL("INSERT INTO `profile_data` SELECT `birthdate`, `email`, `_id`, `is_phone_verified`, `name`, `phone`, `surname` FROM `profile_data_old`");
    }

    private void createProfileDataTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile_data` (`birthdate` BIGINT , `email` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_phone_verified` SMALLINT , `name` VARCHAR , `phone` VARCHAR , `surname` VARCHAR )");
    }

    private void renameProfileDataToOld(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `profile_data` RENAME TO `profile_data_old`");
    }
}
