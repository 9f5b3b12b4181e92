package ru.pelraro.start

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data

/**
 * A stand-in for the phone's contacts provider, which Robolectric's device lacks: `start.contacts`
 * ("Rita Book=+79001234567,…") gives each contact a name and a mobile number, as rows of the contacts provider's
 * data table, which a query of `ContactsContract.Data` reads.
 */
class PhoneContacts(contacts: String) : ContentProvider() {

    private val data = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT)")
        for ((id, contact) in contacts.split(',').withIndex()) {
            val (name, number) = contact.split('=')
            execSQL("INSERT INTO data (contact_id, mimetype, data1, data2, data3) VALUES (?, ?, ?, ?, ?), (?, ?, ?, ?, NULL)",
                arrayOf(id, StructuredName.CONTENT_ITEM_TYPE, name, name.substringBefore(' '), name.substringAfter(' ', ""),
                    id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE))
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? =
        if (uri == Data.CONTENT_URI) data.query("data", projection, selection, args, null, null, order) else null

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
