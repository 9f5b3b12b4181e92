/*
 * Creates the two session tables. The authorized table holds the user columns plus the token,
 * expiry and creation time, the webview tokens with their expiry values, and the user state. The
 * exchange table holds only the user columns and a token. onCreate runs both CREATE statements; IF
 * NOT EXISTS leaves existing tables alone. onUpgrade drops both tables before recreating them, so
 * raising DATABASE_VERSION deletes every stored session of both kinds.
 */
package com.vk.superapp.sessionmanagment.impl.data.source

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SQLite database sessions were kept in before the preference and file storages. It is only
 * read (SessionsDatabaseExtractor) to move old sessions over; the tables hold the columns
 * LongLiveSession.toContentValues writes and Cursor.toAccessToken/toUserData read.
 */
internal class SessionSQLiteHelper(
    context: Context
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_AUTHORIZED)
        db.execSQL(CREATE_EXCHANGE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_AUTHORIZED")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_EXCHANGE")
        onCreate(db)
    }

    private companion object {
        const val DATABASE_NAME = "vk_sessions.db"
        const val DATABASE_VERSION = 1

        const val TABLE_AUTHORIZED = "sessions_authorized"
        const val TABLE_EXCHANGE = "sessions_exchange"

        /**
         * Both tables share these columns, so user_id is the primary key of each: there is at most
         * one row per user in each table.
         */
        const val USER_COLUMNS = "user_id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, " +
            "email TEXT, phone TEXT, avatar TEXT, profile_type INTEGER"

        /**
         * token_value is NOT NULL, so a row without a token cannot be inserted here; every other
         * column may be null.
         */
        const val CREATE_AUTHORIZED = "CREATE TABLE IF NOT EXISTS $TABLE_AUTHORIZED (" +
            "$USER_COLUMNS, token_value TEXT NOT NULL, expires_in_sec INTEGER, created_ms INTEGER, " +
            "webview_access_token TEXT, webview_refresh_token TEXT, " +
            "webview_access_token_expired INTEGER, webview_refresh_token_expired INTEGER, user_state TEXT)"

        const val CREATE_EXCHANGE = "CREATE TABLE IF NOT EXISTS $TABLE_EXCHANGE (" +
            "$USER_COLUMNS, token_value TEXT NOT NULL)"
    }
}
