/*
 * Queries the contacts provider's Data table for email rows and turns each row into a
 * SystemContact read by column position. List lookups check the READ_CONTACTS permission, build a
 * selection, run the shared queryEmails helper sorted by display name and trim the result. The id
 * and photo lookups return one value or throw ContactNotFoundException.
 */
package ru.pelraro.system.addressbook.data

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import androidx.core.content.ContextCompat
import java.io.InputStream
import ru.pelraro.system.addressbook.domain.ContactNotFoundException
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository
import ru.pelraro.system.addressbook.domain.SystemContactErrorHandler
import ru.pelraro.system.addressbook.domain.model.SystemContact

/**
 * Reads the device address book: one [SystemContact] per contact email. Without the contacts
 * permission every list is empty.
 */
class SystemAddressBookRepositoryImpl(private val context: Context) : SystemAddressBookRepository() {

    private fun canReadContacts(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    override fun getContacts(
        excludeMailRuContacts: Boolean,
        emptyEmailsAllowed: Boolean,
        errorHandler: SystemContactErrorHandler
    ): List<SystemContact> {
        if (!canReadContacts()) return emptyList()
        // Only email rows are selected. With emptyEmailsAllowed false, rows with a null or empty
        // address are dropped too, and the account filter flag appends QueryFilterBuilder's
        // account condition with AND.
        val selection = buildString {
            append("${ContactsContract.Data.MIMETYPE}='${Email.CONTENT_ITEM_TYPE}'")
            if (!emptyEmailsAllowed) {
                append(" AND ${Email.ADDRESS} IS NOT NULL AND ${Email.ADDRESS} != ''")
            }
            if (excludeMailRuContacts) {
                append(" AND ").append(QueryFilterBuilder.buildAccountFilter())
            }
        }
        return try {
            queryEmails(selection, null)
        } catch (e: RuntimeException) {
            errorHandler.handleError(selection, excludeMailRuContacts, emptyEmailsAllowed)
            emptyList()
        }
    }

    override fun searchContactsByEmails(
        emails: Array<String>,
        searchByPattern: Boolean,
        excludeMailRuContacts: Boolean,
        amountLimit: Int
    ): List<SystemContact> {
        if (!canReadContacts() || emails.isEmpty()) return emptyList()
        // The emails go in as selection arguments and the builder gets their count. take applies
        // after deduplication, and a negative amountLimit makes take throw
        // IllegalArgumentException.
        val selection = QueryFilterBuilder.buildSelection(emails.size, searchByPattern, excludeMailRuContacts)
        return queryEmails(selection, emails).take(amountLimit)
    }

    override fun getContactIdByEmail(email: String?): Long {
        if (email != null && canReadContacts()) {
            // A null email, no permission, a null cursor or no matching row all end in
            // ContactNotFoundException. With several matches the first row's contact id wins, and
            // use closes the cursor on the early return.
            context.contentResolver.query(
                Email.CONTENT_URI,
                arrayOf(Email.CONTACT_ID),
                "${Email.ADDRESS} = ?",
                arrayOf(email),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0)
                }
            }
        }
        throw ContactNotFoundException("No contact with email $email")
    }

    override fun suggestContacts(partialName: String, suggestCountLimit: Int): List<SystemContact> {
        if (!canReadContacts() || partialName.isEmpty()) return emptyList()
        // For partialName "ann" the pattern is "%ann%", bound twice so it matches inside either
        // the display name or the address.
        val pattern = "%$partialName%"
        val selection = "${ContactsContract.Data.MIMETYPE}='${Email.CONTENT_ITEM_TYPE}' AND " +
            "(${ContactsContract.Contacts.DISPLAY_NAME} LIKE ? OR ${Email.ADDRESS} LIKE ?)"
        return queryEmails(selection, arrayOf(pattern, pattern)).take(suggestCountLimit)
    }

    override fun getContactPhoto(contactId: Long): InputStream {
        // No permission check here. A contact without a photo makes the platform return null,
        // which becomes ContactNotFoundException.
        val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        return ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri)
            ?: throw ContactNotFoundException("No photo for contact $contactId")
    }

    private fun queryEmails(selection: String, selectionArgs: Array<String>?): List<SystemContact> {
        // LinkedHashSet keeps the provider's name order and drops rows equal to one already added,
        // as SystemContact's equals decides. A null cursor gives an empty list.
        val result = LinkedHashSet<SystemContact>()
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            PROJECTION,
            selection,
            selectionArgs,
            "${ContactsContract.Contacts.DISPLAY_NAME} COLLATE NOCASE ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                result.add(cursor.toSystemContact())
            }
        }
        return result.toList()
    }

    private fun Cursor.toSystemContact(): SystemContact = SystemContact().apply {
        // Indices follow PROJECTION's order. Null names and emails become empty strings, the email
        // doubles as connect data, and the thumbnail uri may stay null.
        setId(getLong(0))
        setDisplayName(getString(1).orEmpty())
        val email = getString(2).orEmpty()
        setEmail(email)
        setConnectData(email)
        setThumbnailUri(getString(3))
    }

    private companion object {
        /**
         * Column order here is what toSystemContact reads by index, so reordering needs both
         * changed.
         */
        val PROJECTION = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            Email.ADDRESS,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
        )
    }
}
