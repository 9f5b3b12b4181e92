/*
 * Adds order storage: an order_item table with an autoincrement _id and an index on its
 * mail_thread column, plus order and delivery columns on mail_thread and status columns on
 * mail_message.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From203To204 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `order_item` (`account` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `img` VARCHAR , `name` VARCHAR , `mail_thread` INTEGER , `itemUrl` VARCHAR ) ")
        database.execSQL("CREATE INDEX IF NOT EXISTS `mail_thread_representation_thread_index` ON `order_item` ( `mail_thread` )")
        // SQLite rejects ADD COLUMN for a column that already exists, so unlike the IF NOT EXISTS
        // statements above, these succeed only once per database.
        database.execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `order_url` VARCHAR;")
        database.execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `order_shop_url` VARCHAR;")
        database.execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `delivery_date` BIGINT;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `order_status` VARCHAR;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `order_extend_status` VARCHAR;")
    }
}
