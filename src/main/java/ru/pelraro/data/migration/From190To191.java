/*
 * Rebuilds profile_data so that email is UNIQUE. Duplicate emails are removed first. The table is
 * then renamed, recreated with the constraint and refilled from the renamed copy, and the copy is
 * dropped. migrate must keep this order because the copy would abort on a duplicate email.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From190To191 implements Migration {

    private void removeDuplicateProfiles(SQLiteDatabase db) {
        // Keeps the row with the smallest _id for each email; for example, ids 3 and 7 sharing one
        // email leave only 3. GROUP BY treats NULL emails as one group, so only one row with a
        // NULL email survives.
        db.execSQL("DELETE FROM profile_data WHERE _id NOT IN " +
                " (SELECT min(_id) AS _id FROM profile_data GROUP BY email)");
    }

    private void renameProfileDataToOld(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `profile_data` RENAME TO `profile_data_old`");
    }

    private void createProfileDataTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile_data` (" +
                "`birthdate` BIGINT , " +
                "`email` VARCHAR UNIQUE, " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`is_phone_verified` SMALLINT , " +
                "`name` VARCHAR , " +
                "`phone` VARCHAR , " +
                "`surname` VARCHAR )");
    }

    private void copyProfileData(SQLiteDatabase db) {
        // The INSERT names no target columns, so this column order must match the new CREATE; _id
        // values are copied unchanged.
        db.execSQL("INSERT INTO `profile_data` SELECT `birthdate`, `email`, `_id`, `is_phone_verified`, `name`, `phone`, `surname` " +
                "FROM `profile_data_old`");
    }

    private void dropOldProfileData(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `profile_data_old`");
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        removeDuplicateProfiles(db);
        renameProfileDataToOld(db);
        createProfileDataTable(db);
        copyProfileData(db);
        dropOldProfileData(db);
    }
}
