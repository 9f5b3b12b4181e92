/*
 * Indexes the contact table by priority and logs before and after; the closing log runs only when
 * execSQL returns without throwing.
 */
package ru.pelraro.data.migration.ormlite

import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.data.migration.Migration
import ru.pelraro.util.log.Log

class From5To6 : Migration {

    override fun migrate(database: SQLiteDatabase) {
        log.v("start")
        database.execSQL("CREATE INDEX `priority_index` ON `contact` ( `priority` )")
        log.v("success end")
    }

    companion object {
        private val log = Log.getLog("From5To6")
    }
}
