/*
 * Drives ContactsProvider through the application's ContentResolver. Each test sets the label and
 * AddressBookConfig, registers the provider under the same authority with Robolectric, then
 * inserts, queries and deletes through content URIs: by account, by row id, and phones addressed
 * by account and email. The first test covers lookups, refused inserts and a delete by account
 * path; the second a delete by selection.
 */
package ru.pelraro.data.provider

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsProviderTest {

    /**
     * Used both as the label and as the authority the provider is registered under, so the URIs
     * built from it reach this provider.
     */
    private val auth = "com.my.mailbox.contacts"

    private fun contact(account: String, email: String) = ContentValues().apply {
        put(Contact.COL_NAME_ACCOUNT, account)
        put(Contact.COL_NAME_EMAIL, email)
        put(Contact.COL_NAME_NAME, "Bob")
    }

    // The app's start-up sets the authority and the config; the provider picks the OrmLite delegate
    // because the Room migration has not completed.
    @Test
    fun contactInsertedThroughResolverIsFoundByItsAccountAndRefusedTwice() {
        AddressBookConfig.label = auth
        AddressBookConfig.initialize(false, AddressBookConfig.ContactsOrm.ORM_LITE)
        Robolectric.setupContentProvider(ContactsProvider::class.java, auth)
        val resolver = RuntimeEnvironment.getApplication().contentResolver

        // The returned URI ends in the new row's id, used below for the lookup by id.
        val inserted = resolver.insert(Contact.CONTENT_URI, contact("a@x.ru", "bob@y.ru"))!!
        resolver.insert(Contact.CONTENT_URI, contact("c@x.ru", "eve@y.ru"))

        resolver.query(Uri.parse("content://$auth/account/a@x.ru"), arrayOf(Contact.COL_NAME_EMAIL), null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("bob@y.ru", it.getString(0))
        }
        resolver.query(Uri.parse("content://$auth/${inserted.lastPathSegment}"), null, null, null, null)!!.use {
            assertEquals(1, it.count)
        }
        // UNIQUE(account, email): a second row for the same pair is an error, a caller's _id is refused.
        assertThrows(Exception::class.java) { resolver.insert(Contact.CONTENT_URI, contact("a@x.ru", "bob@y.ru")) }
        assertThrows(IllegalArgumentException::class.java) {
            // The pair is new, so the refusal comes from the caller-supplied _id alone.
            resolver.insert(Contact.CONTENT_URI, contact("a@x.ru", "z@y.ru").apply { put("_id", 7L) })
        }
        // Deleting by account path reports one removed row, the eve contact.
        assertEquals(1, resolver.delete(Uri.parse("content://$auth/account/c@x.ru"), null, null))
    }

    // Removing one account deletes its contacts by a selection; the other account's phones stay.
    @Test
    fun deletingOneAccountsContactsKeepsOtherAccountsPhones() {
        AddressBookConfig.label = auth
        AddressBookConfig.initialize(false, AddressBookConfig.ContactsOrm.ORM_LITE)
        Robolectric.setupContentProvider(ContactsProvider::class.java, auth)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for ((account, email) in listOf("k@x.ru" to "kim@y.ru", "m@x.ru" to "max@y.ru")) {
            resolver.insert(Contact.CONTENT_URI, contact(account, email))
            // A phone is addressed by the account and email of its contact in the path.
            resolver.insert(Uri.parse("content://$auth/contact_phones/$account/$email"),
                ContentValues().apply { put("type", 1); put("phone_number", "+7 900 000-00-00") })
        }

        resolver.delete(Contact.CONTENT_URI, "account= ?", arrayOf("m@x.ru"))

        resolver.query(Uri.parse("content://$auth/contact_phones/k@x.ru/kim@y.ru"), null, null, null, null)!!.use {
            assertEquals(1, it.count)
        }
    }
}
