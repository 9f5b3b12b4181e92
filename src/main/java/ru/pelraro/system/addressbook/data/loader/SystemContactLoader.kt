/*
 * Supplies the query pieces for the ContactsContract Data table and folds the cursor rows into
 * contacts. `convertCursor` groups rows by contact ID into one builder each and dispatches every
 * row on its MIME type to `ContactCompositor`. It then builds all contacts and drops those without
 * a phone.
 */
package ru.pelraro.system.addressbook.data.loader

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import ru.pelraro.system.addressbook.domain.model.Contact

class SystemContactLoader(context: Context) : ContactsLoader<Contact>(context) {

    override fun getContentUri(): Uri = ContactsContract.Data.CONTENT_URI

    /**
     * The kind-specific columns that `ContactCompositor` reads are all aliases of `DATA1`–`DATA6`,
     * so they resolve to columns in this projection.
     */
    override fun getProjection(): Array<String> {
        return arrayOf(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4,
            ContactsContract.Data.DATA5,
            ContactsContract.Data.DATA6
        )
    }

    override fun getSelection(): String {
        // `Phone.NUMBER` is the generic `DATA1` column, so this test applies to every row kind.
        // Any row whose `DATA1` is null, empty or `-` is left out, whatever its MIME type.
        return "${ContactsContract.CommonDataKinds.Phone.NUMBER} IS NOT NULL AND " +
                "${ContactsContract.CommonDataKinds.Phone.NUMBER} != '' AND " +
                "${ContactsContract.CommonDataKinds.Phone.NUMBER} != '-'"
    }

    override fun getSortOrder(): String? {
        // With no sort order, the provider decides the row order, and that order decides which row
        // wins for the fields that get overwritten.
        return null
    }

    override fun convertCursor(cursor: android.database.Cursor): Collection<Contact> {
        val contactBySystemId = hashMapOf<Long, Contact.Builder>()
        val compositor = ContactCompositor()
        while (cursor.moveToNext()) {
            val systemId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))

            // This fetches the contact's builder, creating it on the first row seen for that
            // contact ID.
            val contactBuilder = contactBySystemId[systemId] ?: Contact.Builder(systemId)
            when (cursor.getStringColumn(ContactsContract.Data.MIMETYPE)) {
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> compositor.addEmail(cursor, contactBuilder)
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE -> compositor.addEvent(cursor, contactBuilder)
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> compositor.addName(cursor, contactBuilder)
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> compositor.addNote(cursor, contactBuilder)
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> compositor.addPhone(cursor, contactBuilder)
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> compositor.addOrganization(cursor, contactBuilder)
                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> compositor.addNickname(cursor, contactBuilder)
                else -> null
            }

            // The builder is stored even for MIME types that aren't handled. Such a contact is
            // still removed later if it ends up with no phones.
            contactBySystemId[systemId] = contactBuilder
        }
        // Contacts with no phone rows are dropped here. For example, a contact that has only an
        // email and a name is not returned.
        return contactBySystemId.values
            .map { it.build() }
            .filter { it.phones.isNotEmpty() }
            .toMutableList()
    }
}
