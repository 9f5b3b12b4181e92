/*
 * Creates the collector table with one CREATE TABLE IF NOT EXISTS statement held as a companion
 * constant, and logs before and after it. A rerun keeps an existing table and its columns
 * unchanged.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

import ru.pelraro.util.log.Log

class From242To243 : Migration {
     companion object {
         private val logger = Log.getLog("From242To243")
         /**
          * _id is the local autoincrement key, separate from the BIGINT id column. account, type,
          * email, user_name, server and state are NOT NULL with no default, so an insert that
          * omits any of them fails.
          */
         private val createTableSql = "CREATE TABLE IF NOT EXISTS `collector` (" +
                 "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                 "`id` BIGINT, " +
                 "`account` VARCHAR NOT NULL," +
                 "`type` VARCHAR NOT NULL," +
                 "`email` VARCHAR NOT NULL," +
                 "`user_name` VARCHAR NOT NULL," +
                 "`server` VARCHAR NOT NULL," +
                 "`port` BIGINT," +
                 "`ssl` SMALLINT," +
                 "`folder` BIGINT," +
                 "`import` SMALLINT," +
                 "`addressbook` SMALLINT," +
                 "`apply_filters` SMALLINT," +
                 "`mark` SMALLINT," +
                 "`keep_original` SMALLINT," +
                 "`need_activation_by_user` SMALLINT," +
                 "`used_oauth` SMALLINT," +
                 "`used_internal_oauth` SMALLINT," +
                 "`used_custom_settings` SMALLINT," +
                 "`disabled` SMALLINT," +
                 "`last_update` BIGINT," +
                 "`state` VARCHAR NOT NULL" +
                 ")"
    }

    /**
     * database is nullable here, and !! throws NullPointerException on null before any SQL runs.
     * "success end" is logged only when execSQL returns without throwing.
     */
    override fun migrate(database: SQLiteDatabase?) {
        logger.v("start")
        database!!.execSQL(createTableSql)
        logger.v("success end")
    }
}
