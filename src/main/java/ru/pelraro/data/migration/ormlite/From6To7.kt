/*
 * Creates the system_contact table if it is absent; a table of that name that already exists is
 * kept as it is, whatever its columns.
 */
package ru.pelraro.data.migration.ormlite

import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.data.migration.Migration

class From6To7 : Migration {

    override fun migrate(database: SQLiteDatabase) {
        // The birth date is split over three INTEGER columns, and emails and phones are single
        // VARCHAR columns on the row rather than separate tables.
        database.execSQL("CREATE TABLE IF NOT EXISTS `system_contact` (" +
                "`birth_day` INTEGER , " +
                "`birth_month` INTEGER , " +
                "`birth_year` INTEGER , " +
                "`book_id` BIGINT , " +
                "`comment` VARCHAR , " +
                "`company` VARCHAR , " +
                "`department` VARCHAR , " +
                "`first_name` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`job_title` VARCHAR , " +
                "`last_name` VARCHAR , " +
                "`middle_name` VARCHAR , " +
                "`nickname` VARCHAR , " +
                "`emails` VARCHAR , " +
                "`phones` VARCHAR ) ")
    }
}
