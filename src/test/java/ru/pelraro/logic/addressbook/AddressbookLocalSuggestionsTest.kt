package ru.pelraro.logic.addressbook

import android.app.Application
import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

/** Job: an address typed into a letter's field suggests the matching contacts of the local address book. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressbookLocalSuggestionsTest {

    // The adapter's local search runs each suggestion type's where and args on the contacts provider.
    @Test
    fun typedAddressWithAnUnderscoreFindsItsContact() {
        val auth = "com.my.mailbox.contacts"
        AddressBookConfig.label = auth
        AddressBookConfig.initialize(false, AddressBookConfig.ContactsOrm.ORM_LITE)
        Robolectric.setupContentProvider(ContactsProvider::class.java, auth)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        resolver.insert(Contact.CONTENT_URI, ContentValues().apply {
            put(Contact.COL_NAME_ACCOUNT, "a@x.ru")
            put(Contact.COL_NAME_EMAIL, "ann_lee@y.ru")
        })

        val type = AddressbookAutoCompleteAdapter.SuggestionType.EMAIL_CONTAIN
        resolver.query(Contact.CONTENT_URI, null, type.where, type.getArgs("ann_l"), null)!!.use {
            assertEquals(1, it.count)
        }
    }
}
