/*
 * Indexes order_item by mail_thread so that queries filtering on that column can avoid a full
 * scan. IF NOT EXISTS makes a rerun do nothing.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From245To246 : Migration{
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("CREATE INDEX IF NOT EXISTS `order_item_thread_index` ON `order_item` ( `mail_thread` )")
    }
}
