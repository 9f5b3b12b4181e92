package ru.pelraro.standin

import com.google.gson.JsonParser
import mailserver.MailApi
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
 * The contact card's Email row opens its options (MoreOptionsDialog); "Write a letter" there opens the compose screen
 * to that address, whose send reaches the stand-in (messages/send) and lands in the contact's mailbox.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ContactCardOptionsStandInTest {

    /**
     * lena is seeded as an account as well as a contact, so a letter sent to her can be read back
     * from her mailbox.
     */
    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "contacts":[{"name":"Lena Park","email":"lena@mail.example"}]},{"login":"lena@mail.example","password":"leaf"}],
        "configuration":{"last_seen":{"enabled":true,"in_address_book_enabled":true,"in_contact_info_enabled":true}}}""").asJsonObject)

    @Test
    fun emailRowWritesALetterToTheContact() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; " +
            "type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; work; tap bottom_bar_right; " +
            "tap \"Address book\"; tap \"Park Lena\"; tap contact_card_email_view; tap \"Write a letter\"; type subject=Seeds; " +
            "type mailbox_create_new_body=Hi; menu toolbar_action_send")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        // This is a lambda, so each call reads the server state afresh instead of keeping the
        // first, empty result.
        val received = { MailApi.letters(server.state.account("lena@mail.example")).map { it.subject } }
        try {
            val start = StartApp().apply { start() }
            val until = System.currentTimeMillis() + 20000
            // The loop stops as soon as one letter has arrived. Until then it idles the app 100 ms
            // at a time, up to the deadline.
            while (received().isEmpty() && System.currentTimeMillis() < until) start.idle(100)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // Expecting a list of exactly one subject also fails the test if the letter was sent
        // twice.
        assertEquals(listOf("Seeds"), received())
    }
}
