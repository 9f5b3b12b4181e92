/*
 * Declares the query, insert, delete and update contract that a contacts provider forwards to,
 * plus a factory that picks the storage behind it.
 */
package ru.pelraro.data.provider

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.domain.AddressBookConfig

interface ContactProviderDelegate {

    fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor?

    fun insert(uri: Uri, values: ContentValues?): Uri?

    fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int

    fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int

    object Factory {
        fun create(context: Context, config: AddressBookConfig): ContactProviderDelegate {
            // Room is chosen only when the config asks for Room and the migration is marked
            // completed. A Room config before that point still gets the OrmLite delegate, so calls
            // keep reading the old store.
            return if (config.contactsOrm == AddressBookConfig.ContactsOrm.ROOM && config.isMigrateToRoomCompleted) {
                RoomContactProviderDelegate(context, ContactsRoomDb.getInstance(context))
            } else {
                OrmLiteContactProviderDelegate(context, ContactsHelper.getInstance(context))
            }
        }
    }

}
