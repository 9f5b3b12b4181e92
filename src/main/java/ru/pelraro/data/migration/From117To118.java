/*
 * Creates the profile_data table if it does not exist. It is keyed by an autoincrement _id and
 * holds avatar, name, contact and phone-verification columns; birthdate is stored as a BIGINT.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From117To118 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `profile_data` " +
                "(`avatar` VARCHAR , " +
                "`birthdate` BIGINT , " +
                "`email` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`is_phone_verified` SMALLINT , " +
                "`name` VARCHAR , " +
                "`phone` VARCHAR , " +
                "`surname` VARCHAR )");
    }
}
