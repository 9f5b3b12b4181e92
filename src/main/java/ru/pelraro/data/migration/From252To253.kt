/*
 * Schema step that creates the attach2cid and sendattach2cid link tables, each mapping
 * attach_link_from to cid_to. It also indexes attach2cid by messageContent. Both CREATE statements
 * use IF NOT EXISTS, so a table that already exists is left as it is.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From252To253 : Migration {

    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `attach2cid` (\n" +
                "    `_id` INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "    `attach_link_from` VARCHAR,\n" +
                "    `cid_to` VARCHAR,\n" +
                "    `messageContent` VARCHAR\n" +
                ")")
        // Only attach2cid gets an index; sendattach2cid gets none.
        DbIndex("attach2cid_message_content_index", "attach2cid", "messageContent").create(database)
        database.execSQL("CREATE TABLE IF NOT EXISTS `sendattach2cid` (\n" +
                "    `_id` INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "    `attach_link_from` VARCHAR,\n" +
                "    `cid_to` VARCHAR,\n" +
                "    `send_param_id` INTEGER\n" +
                ")")
    }

}
