/*
 * Adds the socials_table_name table and extends the contact table with seven VARCHAR columns, from
 * gender through server_id.
 */
package ru.pelraro.data.migration.ormlite

import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.data.migration.Migration

class From7To8: Migration {

    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `socials_table_name` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`social_type` VARCHAR , " +
                "`social_account` VARCHAR , " +
                "`social_display_name` VARCHAR , " +
                "`social_contact` BIGINT ) ")
        // Each ALTER runs as its own statement, in the order listed. The added columns have no
        // default, so existing contact rows read NULL in all of them.
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `gender` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `company` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `job_title` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `boss` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `address` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `labels` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `server_id` VARCHAR;")
    }
}
