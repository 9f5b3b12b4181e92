package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.my.mail.R
import java.net.URL
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.JobSchedulerHost
import ru.pelraro.start.StartApp

/**
 * With last-seen on for the address book, the list asks the stand-in (users/last_seen) for its contacts, and the row
 * of a contact the stand-in has seen (lena asked it something) shows her status.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class AddressBookLastSeenStandInTest {

    /**
     * Seed for the first test only: ann has lena as her one contact, lena is a second account, and
     * last-seen is on, including in the address book. The second test builds its own server with a
     * different configuration.
     */
    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "contacts":[{"name":"Lena Park","email":"lena@mail.example"}]},{"login":"lena@mail.example","password":"leaf"}],
        "configuration":{"last_seen":{"enabled":true,"in_address_book_enabled":true,"in_contact_info_enabled":true}}}""").asJsonObject)

    /**
     * Depth-first walk that collects the text of every shown status view. A row that keeps the
     * view but hides it adds nothing, so the list holds one entry per visible status.
     */
    private fun statuses(view: View): List<String> = when {
        view is TextView && view.id == R.id.last_seen_status && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { statuses(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rowShowsTheStatusOfASeenContact() {
        val port = server.start(0)
        URL("http://127.0.0.1:$port/api/v1/helpers?token=" + server.state.issue(server.state.account("lena@mail.example"))[0]).readText()
        // The steps sign ann in, open compose and go back, run work, then open the address book
        // and take a shot. The waits give the network requests time to finish.
        val props = mapOf("start.server" to "127.0.0.1:$port", "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; " +
            "type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; wait 3000; tap bottom_bar_middle; " +
            "tap \"Write a letter\"; back; work; wait 3000; tap bottom_bar_right; tap \"Address book\"; wait 3000; shot")
        // Set before start() and cleared in the finally block, so later tests in the same JVM do
        // not inherit them.
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // Exactly one visible status, "online", for the single seeded contact.
        assertEquals(listOf("online"), statuses(start.top().window.decorView))
    }

    /**
     * Same walk as statuses, but it matches by id alone and accepts any view type.
     */
    private fun callButtons(view: View): List<View> = when {
        view.id == R.id.call_contact && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { callButtons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of a contact whose domain the calls configuration lists offers a call button. */
    @Test
    fun rowOfACallableContactShowsTheCallButton() {
        // This local server shadows the field. Its seed turns on outgoing p2p calls only for
        // mail.example, which is lena's domain.
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "contacts":[{"name":"Lena Park","email":"lena@mail.example"}]},{"login":"lena@mail.example","password":"leaf"}],
            "configuration":{"calls":{"p2p_enabled":true,"p2p_outgoing_enabled":true,"p2p_outgoing_domains":["mail.example"]}}}""").asJsonObject)
        // The port is read inside the map literal, so the server is already started when the
        // properties are built.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; " +
            "type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; work; tap bottom_bar_right; " +
            "tap \"Address book\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // One visible call button, for lena's row.
        assertEquals(1, callButtons(start.top().window.decorView).size)
    }
}
