/*
 * Adds to an open helper a way to empty every table of its database while keeping the tables
 * themselves.
 */
package ru.pelraro.data.sqlitehelper

import android.content.Context
import android.database.Cursor
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.util.log.Log

abstract class BaseSqliteOpenHelper(
    context: Context,
    databaseName: String,
    factory: SQLiteDatabase.CursorFactory?,
    databaseVersion: Int
) : MailOrmLiteSqliteOpenHelper(context, databaseName, factory, databaseVersion) {

    /**
     * Reads all table names from sqlite_master through the readable database, then runs DELETE
     * FROM for each one on the writable database. There is no transaction, so a failure partway
     * leaves the earlier tables already emptied, and the exception is printed and logged but not
     * rethrown. The cursor and both database handles are closed in finally.
     */
    fun clearAllTables() {
        var cursor: Cursor? = null
        var db: SQLiteDatabase? = null
        var writableDb: SQLiteDatabase? = null
        try {
            db = readableDatabase
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)
            val tables = ArrayList<String>()
            while (cursor.moveToNext()) {
                val name: String = cursor.getString(0)
                tables.add(name)
            }
            writableDb = writableDatabase
            for (table in tables) {
                writableDb.execSQL("DELETE FROM $table")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            log.e("Error clear all tables", e)
        } finally {
            cursor?.close()
            db?.close()
            writableDb?.close()
        }
    }

    companion object {
        private val log = Log.getLog("BaseSqliteOpenHelper")
    }
}
