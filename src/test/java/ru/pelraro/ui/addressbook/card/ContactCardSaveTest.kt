/*
 * Opens ContactActivity on a contact with two phone numbers and calls showContact on its single
 * ContactCardFragment. It then reads the intent the activity started and checks that the editor's
 * data rows carry both numbers, in order. Saved auth and an active account are set up before the
 * activity is built.
 */
package ru.pelraro.ui.addressbook.card

import android.accounts.AccountManager
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.PhoneInfo

/**
 * Saving a contact with two phone numbers to the device hands both numbers to the contacts editor.
 */
@RunWith(RobolectricTestRunner::class)
class ContactCardSaveTest {

    @Test
    fun everyPhoneReachesTheContactsEditor() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access")
            putString("ru.pelraro.oauth2.refresh", "refresh")
        })
        app.dataManager.setAccount(MailboxProfile("ann@mail.example"))
        // Both phones share type 0, so the assertion shows that two entries of the same kind are
        // both kept.
        val contact = ContactInfo("Bob", "bob@mail.example", phones = listOf(PhoneInfo("+100", 0), PhoneInfo("+200", 0)))
        val intent = Intent(app, ContactActivity::class.java).putExtra("contactInfo", contact)
        val activity = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
        // Lets the activity's posted startup work run before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // single fails if the activity holds no card fragment, or more than one.
        activity.supportFragmentManager.fragments.filterIsInstance<ContactCardFragment>().single().showContact(contact)

        // nextStartedActivity is the intent showContact started. Its DATA extra is a list of
        // ContentValues, one per row, and orEmpty turns a missing list into an empty one, so the
        // assertion reports that case too.
        val editor = shadowOf(activity).nextStartedActivity
        val numbers = editor.getParcelableArrayListExtra<ContentValues>(ContactsContract.Intents.Insert.DATA).orEmpty()
            .map { it.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER) }
        assertEquals(listOf("+100", "+200"), numbers)
    }
}
