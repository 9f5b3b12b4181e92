package ru.pelraro.standin

import android.content.Intent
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
 * A text shared into the app with no account, from the start against the server stand-in: the sign-in comes first,
 * then the compose screen under it opens filled with the text (its data manager starts for it) and sends it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class SharedTextStandInTest {

    @Test
    fun sharedTextIsComposedAndSentAfterTheSignIn() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"},
            {"login":"bob@mail.example","password":"secret"}]}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}",
            "start.action" to Intent.ACTION_SEND, "start.type" to "text/plain", "start.extra.${Intent.EXTRA_TEXT}" to "Hi",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; type to=bob@mail.example,; menu toolbar_action_send; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        // A new process: an earlier test's sign-in, still open, would otherwise take this one's add-account request.
        AuthAccessProcessor::class.java.getDeclaredField("addAccountCompositeCallback").apply { isAccessible = true }.set(null, null)
        try {
            StartApp().start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val received = MailApi.letters(server.state.account("bob@mail.example"))
        assertTrue(received.map { it.text }.toString(), received.single().text.startsWith("Hi"))
    }
}
