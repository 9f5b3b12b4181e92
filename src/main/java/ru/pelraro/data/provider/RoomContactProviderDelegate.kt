/*
 * Serves content-provider requests for contacts, their phone numbers and their socials straight
 * from the tables of a Room database. Each operation first maps the URI through
 * ContactsProvider.uriMatcher to a table and, where the URI names a row, an account or an account
 * and email, to a parameterised condition. The caller's selection is then ANDed after that
 * condition, and selectionArgs are appended after the URI arguments so they line up with the ?
 * marks. Reads return a cursor tied to the request URI, writes call notifyChange afterwards, and
 * any URI a method does not handle throws IllegalArgumentException.
 */
package ru.pelraro.data.provider

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.sqlite.database.SQLException
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.data.provider.ContactsProvider.Companion.idPathSegment
import ru.pelraro.data.provider.ContactsProvider.Companion.secondPathSegment
import ru.pelraro.data.provider.ContactsProvider.Companion.thirdPathSegment
import ru.pelraro.domain.Contact

/**
 * The Context is used only for its ContentResolver, to set cursor notification URIs and to send
 * change notifications.
 */
class RoomContactProviderDelegate(
    private val context: Context,
    private val roomDb: ContactsRoomDb
) : ContactProviderDelegate {

    /**
     * Builds raw SQL from the projection (or * when it is null or empty), the table and URI
     * condition, the caller's selection and the sortOrder as given. For example,
     * GET_CONTACTS_BY_GROUP with selection "email = ?", selectionArgs ["a"] and sortOrder "email"
     * gives SELECT * FROM contact WHERE (account = ? AND email = ?) ORDER BY email, with args
     * [uri.secondPathSegment, "a"].
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val query = StringBuilder("SELECT ${projection?.takeIf { it.isNotEmpty() }?.joinToString(", ") ?: "*"} FROM ")
        val queryConditions = StringBuilder()
        val args = mutableListOf<String>()
        // URI match codes: 1 all contacts, 2 contact by id, 3 contacts of an account,
        // 5 phone numbers of a contact, 6 socials of a contact
        when (ContactsProvider.uriMatcher.match(uri)) {
            ContactsProvider.ALL_CONTACTS -> query.append("contact")
            ContactsProvider.GROUP_ID -> {
                query.append("contact")
                queryConditions.append("_id = ?")
                args.add(uri.idPathSegment)
            }
            ContactsProvider.GET_CONTACTS_BY_GROUP -> {
                query.append("contact")
                queryConditions.append("account = ?")
                args.add(uri.secondPathSegment)
            }
            ContactsProvider.GET_CONTACT_SOCIALS -> {
                query.append("socials_table_name")
                // Socials and phones are addressed by account and email, which a subquery in the
                // same statement resolves to the contact _id. If no contact matches, the subquery
                // yields NULL and no rows match.
                queryConditions.append("social_contact = (SELECT _id FROM contact WHERE account = ? AND email = ?)")
                args.addAll(listOf(uri.secondPathSegment, uri.thirdPathSegment))
            }
            ContactsProvider.GET_CONTACT_PHONES -> {
                query.append("contact_phone")
                queryConditions.append("contact = (SELECT _id FROM contact WHERE account = ? AND email = ?)")
                args.addAll(listOf(uri.secondPathSegment, uri.thirdPathSegment))
            }
            else -> throw IllegalArgumentException("Unknown uri $uri")
        }
        if (selection != null) {
            if (queryConditions.isNotEmpty()) {
                queryConditions.append(" AND ")
            }
            queryConditions.append(selection)
        }

        // The URI arguments were added first, so selectionArgs must follow them to match the order
        // of the ? marks in the WHERE text.
        if (selectionArgs != null) {
            args.addAll(selectionArgs)
        }

        // The parentheses keep a caller selection that contains OR from escaping the URI
        // condition.
        if (queryConditions.isNotEmpty()) {
            query.append(" WHERE ($queryConditions)")
        }

        if (sortOrder != null) {
            query.append(" ORDER BY $sortOrder")
        }

        val cursor = roomDb.query(query.toString(), args.toTypedArray())
        // The cursor watches the request URI, so the notifyChange(uri) calls in delete and update
        // reach it.
        cursor.setNotificationUri(context.contentResolver, uri)
        return cursor
    }

    /**
     * Values are copied before the foreign key is added, so the caller's ContentValues stays
     * unchanged. Callers may not pass _id, because the row id comes from the database.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        values ?: throw IllegalArgumentException("Content Values can't be null")

        val insertValues = ContentValues(values)
        if (insertValues.containsKey("_id")) {
            throw IllegalArgumentException("Content Values for contact shouldn't contain _id key")
        }

        val database = roomDb.openHelper.writableDatabase
        val table: String
        when (ContactsProvider.uriMatcher.match(uri)) {
            ContactsProvider.ALL_CONTACTS -> {
                table = "contact"
            }
            // The owning contact's id is looked up from the URI's account and email and written
            // into the foreign-key column. When no contact matches, findContactId gives 0 and 0 is
            // stored.
            ContactsProvider.GET_CONTACT_SOCIALS -> {
                table = "socials_table_name"
                insertValues.put("social_contact",
                        findContactId(uri.secondPathSegment, uri.thirdPathSegment))
            }
            ContactsProvider.GET_CONTACT_PHONES -> {
                table = "contact_phone"
                insertValues.put("contact",
                        findContactId(uri.secondPathSegment, uri.thirdPathSegment))
            }
            else -> throw IllegalArgumentException("Cant insert to the uri $uri")
        }

        // Any exception from insert is printed and turned into 0, and any id of 0 or below then
        // raises SQLException naming the URI and the values. With CONFLICT_REPLACE, a row that
        // clashes on a unique constraint replaces the existing row instead of failing.
        val id = try {
            database.insert(table, SQLiteDatabase.CONFLICT_REPLACE, insertValues)
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        if (id <= 0) {
            throw SQLException("Error while inserting $uri with content values $insertValues")
        }
        // For every table, the returned and notified URI is built on the request URI with the
        // new row id.
        val contactUri = ContentUris.withAppendedId(uri, id)
        context.contentResolver.notifyChange(contactUri, null)
        return contactUri
    }

    /**
     * Returns the number of rows removed. For ALL_CONTACTS with no selection, the where clause is
     * an empty string, so every row of contact is deleted.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val dataBase = roomDb.openHelper.writableDatabase
        val deleteConditions = StringBuilder()
        val args = mutableListOf<String>()
        val table: String
        when (ContactsProvider.uriMatcher.match(uri)) {
            ContactsProvider.ALL_CONTACTS -> table = "contact"
            ContactsProvider.GROUP_ID -> {
                table = "contact"
                deleteConditions.append("_id = ?")
                args.add(uri.idPathSegment)
            }
            ContactsProvider.GET_CONTACTS_BY_GROUP -> {
                table = "contact"
                deleteConditions.append("account = ?")
                args.add(uri.secondPathSegment)
            }
            ContactsProvider.GET_CONTACT_SOCIALS -> {
                table = "socials_table_name"
                deleteConditions.append("social_contact = (SELECT _id FROM contact WHERE account = ? AND email = ?)")
                args.addAll(listOf(uri.secondPathSegment, uri.thirdPathSegment))
            }
            ContactsProvider.GET_CONTACT_PHONES -> {
                table = "contact_phone"
                deleteConditions.append("contact = (SELECT _id FROM contact WHERE account = ? AND email = ?)")
                args.addAll(listOf(uri.secondPathSegment, uri.thirdPathSegment))
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }

        if (selection != null) {
            if (deleteConditions.isNotEmpty()) {
                deleteConditions.append(" AND ")
            }
            deleteConditions.append(selection)
        }

        if (selectionArgs != null) {
            args.addAll(selectionArgs)
        }

        val deleted = dataBase.delete(table, deleteConditions.toString(),
                args.toTypedArray())
        context.contentResolver.notifyChange(uri, null)
        return deleted
    }

    /**
     * Every matched URI updates the contact table. ALL_CONTACTS adds no condition, so without a
     * selection all contacts receive the values, and CONFLICT_REPLACE lets a row that breaks a
     * unique constraint replace the clashing row.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        values ?: throw IllegalArgumentException("Content Values can't be null")

        val updateConditions = StringBuilder()
        val args = mutableListOf<String>()
        when (ContactsProvider.uriMatcher.match(uri)) {
            ContactsProvider.ALL_CONTACTS -> {
            }
            ContactsProvider.GET_CONTACTS_BY_GROUP -> {
                updateConditions.append("account = ?")
                args.add(uri.secondPathSegment)
            }
            else -> throw IllegalArgumentException("Unknown uri $uri")
        }

        if (selection != null) {
            if (updateConditions.isNotEmpty()) {
                updateConditions.append(" AND ")
            }
            updateConditions.append(selection)
        }

        if (selectionArgs != null) {
            args.addAll(selectionArgs)
        }

        val updated = roomDb.openHelper.writableDatabase.update("contact", SQLiteDatabase.CONFLICT_REPLACE, values, updateConditions.toString(), args.toTypedArray())
        context.contentResolver.notifyChange(uri, null)
        return updated
    }

    /**
     * Returns the _id of the first contact with this account and email, or 0 when none matches.
     * The cursor is closed on every path, including when getLong throws.
     */
    private fun findContactId(account: String, email: String): Long {
        val database = roomDb.openHelper.readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = database.query("SELECT _id FROM contact WHERE account = ? AND email = ?", arrayOf(account, email))
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
            return 0
        } finally {
            cursor?.close()
        }
    }
}
