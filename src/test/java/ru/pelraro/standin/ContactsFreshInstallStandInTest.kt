package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.JobSchedulerHost
import ru.pelraro.start.StartApp
import java.net.URL

/**
 * The address book and the contacts export from the start on a fresh install: after the sign-in, `work` runs the
 * address book's first sync and the list shows the account's contacts; the export, turned on, sends the phone's
 * contacts (`addressbook/backup`) when its work falls due.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ContactsFreshInstallStandInTest {

    /**
     * start is a field so that the assertion lambdas can call start.top().
     */
    private val start = StartApp()

    /**
     * contacts is spliced into the seed's JSON array, so "" seeds no contacts. The then lambda
     * runs inside the try, before the server stops.
     */
    private fun startWith(contacts: String, steps: String, then: (MailServer) -> Unit) {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "contacts":[$contacts]}],"configuration":{"contacts_export":{"enabled":true,"has_menu_item":true}}}""").asJsonObject)
        // start.contacts puts one contact on the phone, and its number is what the export test
        // looks for.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.contacts" to "Rita Phone=+79001234567", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; $steps")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            start.start()
            then(server)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
    }

    @Test
    fun theAddressBookListsTheContactsAfterWork() = startWith("""{"name":"Rita Book","email":"rita@book.example"}""",
        "work; tap bottom_bar_right; tap \"Address book\"; wait 2000") {
        // Flattens the view tree into the texts of its leaves. A leaf that is not a TextView
        // yields the string "null", which the exact contains() check cannot match.
        fun texts(view: View): List<String> =
            if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOf("${(view as? TextView)?.text}")
        assertTrue(texts(start.top().window.decorView).contains("rita@book.example"))
    }

    @Test
    fun theContactsExportSendsThePhonesContacts() = startWith("",
        "tap bottom_bar_right; tap \"Settings\"; tap \"Contacts export\"; allow; wait 620000; work") { server ->
        val token = server.state.issue(server.state.account("ann@mail.example"))[0]
        // Reads the server's stored address book directly, so the check does not depend on
        // anything the app shows.
        assertTrue(URL("http://127.0.0.1:${server.port()}/api/v1/addressbook?token=$token").readText().contains("+79001234567"))
    }
}
