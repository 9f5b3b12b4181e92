package ru.pelraro.standin

import com.google.gson.JsonParser
import mailserver.MailApi
import mailserver.MailServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp

/**
 * The feedback screen from the start against the server stand-in (with no account, the sign-in comes first): the
 * letter goes to the support mailbox of the mail domain, with the app's name and version in its subject.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class FeedbackStandInTest {

    @Test
    fun feedbackReachesTheSupportMailbox() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"},
            {"login":"support@mail.example","password":"secret"}]}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.action" to "ru.pelraro.ui.writemail.FEEDBACK",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; type mailbox_create_new_body=The list does not refresh; menu toolbar_action_send; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        // A new process: an earlier test's sign-in, still open, would otherwise take this one's add-account request.
        AuthAccessProcessor::class.java.getDeclaredField("addAccountCompositeCallback").apply { isAccessible = true }.set(null, null)
        try {
            StartApp().start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val received = MailApi.letters(server.state.account("support@mail.example"))
        assertTrue(received.map { it.subject }.toString(), received.single().let {
            it.subject.contains("|Mail 1.0, google|") && it.text.startsWith("The list does not refresh")
        })
    }
}
