/*
 * Checks, with the main looper paused, that the portal address book picks up contacts stored after
 * it was first shown, and that tapping a row starts the contact card for that address. Contacts
 * are written directly through MergeContacsLocal, with no server involved. The screen is opened
 * twice, so the second opening must reflect the second write. The settle helper pumps the looper
 * and polls until a condition yields a result, and names lays the list out so that its rows exist
 * as views.
 */
package ru.pelraro.ui.addressbook

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.domain.Contact
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.sync.MergeContacsLocal
import ru.pelraro.ui.addressbook.card.ContactActivity

/**
 * A contact that the address book sync stores after the list was shown is in the list when it opens again
 * (first the contacts it held, then the stored ones), and a tap on it opens its contact card.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AddressBookNewContactTest {

    /**
     * Kept as a field so the After hook clears the contacts of the same application and account.
     */
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @Test
    fun syncedContactJoinsTheListAndOpensItsCard() {
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access")
            putString("ru.pelraro.oauth2.refresh", "refresh")
        })
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        // The account must be initialized before contacts are saved and before the screen opens.
        settle { app.dataManager.isInitialized }
        MergeContacsLocal(app, LOGIN, listOf(Contact.Builder("bob@mail.example").setName("Bob").build())).saveContacts()
        val first = openAddressBook()
        settle { names(first.get().findViewById(R.id.contacts_list)).contains("Bob") }
        // The first screen is torn down, so only the second instance's list is inspected
        // afterwards.
        first.pause().stop().destroy()

        MergeContacsLocal(app, LOGIN, listOf(Contact.Builder("bob@mail.example").setName("Bob").build(),
            Contact.Builder("carol@mail.example").setName("Carol").build())).saveContacts()
        // the address book opened again shows the contacts it holds, then the stored ones
        val activity = openAddressBook().get()
        val list = activity.findViewById<RecyclerView>(R.id.contacts_list)
        settle { names(list).contains("Carol") }
        assertTrue(names(list).toString(), names(list).containsAll(listOf("Bob", "Carol")))

        // Only rows that are laid out exist as child views; first throws if no attached row shows
        // the wanted name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.contact_name)?.text?.toString() == "Carol" }
        row.performClick()
        // peekNextStartedActivity gives null until the click has started something, so settle
        // keeps polling; peeking leaves the intent in place.
        val card = settle { shadowOf(activity).peekNextStartedActivity() }
        assertEquals(ContactActivity::class.java.name, card.component?.className)
        // The card is built from the exact intent the list started, so it gets whatever extras the
        // row passed.
        val cardActivity = Robolectric.buildActivity(ContactActivity::class.java, card).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("carol@mail.example",
            cardActivity.findViewById<View>(R.id.contact_card_email_view).findViewById<TextView>(R.id.value).text.toString())
    }

    /** The stored contacts outlive the test's application: the next tests find none of them. */
    @After
    fun dropContacts() = MergeContacsLocal(app, LOGIN, emptyList()).saveContacts()

    /** The portal's address book (its rows open the contact card), in an address book screen. */
    private fun openAddressBook() = Robolectric.buildActivity(AddressBookActivity::class.java).setup().also {
        it.get().supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, PortalAddressBookFragment.newInstance(false, false)).commitNow()
    }

    /**
     * Returns the names of the rows that are currently laid out.
     */
    private fun names(list: RecyclerView): List<String> {
        // Measuring with unspecified specs and a fixed 480 by 1600 layout makes the RecyclerView
        // create and bind rows without a window; rows that do not fit that height may be missing
        // from the result.
        list.measure(0, 0)
        list.layout(0, 0, 480, 1600)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.contact_name)?.text?.toString() }
    }

    /**
     * Returns the first result that is neither null nor false, so it serves Boolean conditions and
     * lookups alike. Each round idles the main looper for 50 ms of its clock and sleeps 20 ms of
     * real time so background threads can progress. After 20 seconds of wall time it throws.
     */
    private fun <T> settle(result: () -> T?): T {
        val until = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A true or non-null value ends the wait and becomes the result; false is treated like
            // null and polled again.
            result()?.takeIf { it != false }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not settled")
    }

    private companion object {
        const val LOGIN = "ann@mail.example"
    }
}
