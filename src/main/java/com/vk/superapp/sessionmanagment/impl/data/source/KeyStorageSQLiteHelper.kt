/*
 * Opens the key database file and creates its single table, with alias as the text primary key and
 * key as a non-null blob.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of the encryption keys, one row per alias (read and written by [DatabaseKeyStorage]).
 */
internal class KeyStorageSQLiteHelper(
    context: Context
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_KEYS ($COLUMN_ALIAS TEXT PRIMARY KEY, $COLUMN_KEY BLOB NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade drops the table and recreates it empty, so raising DATABASE_VERSION loses
        // every stored key.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_KEYS")
        onCreate(db)
    }

    companion object {
        private const val DATABASE_NAME = "vk_session_keys.db"
        private const val DATABASE_VERSION = 1

        const val TABLE_KEYS = "keys"
        const val COLUMN_ALIAS = "alias"
        const val COLUMN_KEY = "key"
    }
}
