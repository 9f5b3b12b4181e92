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
 * Sending from the start against the server stand-in: a letter sent leaves no "Sending the letter…" notification
 * (the send service's foreground one goes as it stops), and one that waits for the network is stopped from its
 * notification's Cancel, which opens it in the editor, and sent again edited.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class SendNotificationStandInTest {

    @Test
    fun aWaitingLetterIsEditedFromItsNotification() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"},
            {"login":"bob@mail.example","password":"secret"}]}""").asJsonObject)
        val write = "tap bottom_bar_middle; tap \"Write a letter\"; type to=bob@mail.example,; type subject=%s; " +
            "type mailbox_create_new_body=Hi; menu toolbar_action_send; wait 3000"
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; ${write.format("One")}; work; network off; ${write.format("Two")}; notification 1 \"Cancel\"; " +
                "network on; type mailbox_create_new_body=Hi again; menu toolbar_action_send; wait 3000; work")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(listOf("One: Hi", "Two: Hi again"), MailApi.letters(server.state.account("bob@mail.example"))
            .map { "${it.subject}: ${it.text.trim()}" }.sorted())
        assertEquals(emptyList<Any>(), start.notifications())
    }
}
