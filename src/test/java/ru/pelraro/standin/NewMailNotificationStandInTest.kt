/*
 * Signs in through StartApp's script with one unread letter already in the inbox. It then has the
 * server deliver a second letter and runs background work until a notification appears. The
 * assertion compares the text of every posted notification, so the letter present at sign-in must
 * produce none and the delivered one exactly one.
 */
package ru.pelraro.standin

import android.app.Notification
import com.google.gson.JsonParser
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
import ru.pelraro.start.Steps

/**
 * From the start against the server stand-in: the unread letter already in the inbox at the sign-in
 * is not notified as new, while a letter delivered afterwards and fetched by the background sync (`work`) is.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class NewMailNotificationStandInTest {

    @Test
    fun onlyTheLetterDeliveredAfterTheSignInIsNotified() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "letters":{"INBOX":[{"from":"bob@mail.example","to":"ann@mail.example","subject":"Hello","text":"Hi",
            "date":"2026-12-01T10:00:00Z","unread":true}]}}]}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
            // The deliver endpoint adds a letter with subject News to the account on the server;
            // reading the bytes makes the request complete before polling starts.
            URL("http://127.0.0.1:${server.port()}/stand-in/deliver?login=ann%40mail.example&from=carl%40mail.example&subject=News&text=Hi").readBytes()
            val steps = Steps(start)
            val until = System.currentTimeMillis() + 20000
            // Each round runs one work step and settles; after 20 s the loop ends and the
            // assertion reports whatever was posted, possibly nothing.
            while (start.notifications().isEmpty() && System.currentTimeMillis() < until) {
                steps.run("work", 1)
                start.settle()
            }
        } finally {
            // The properties are cleared and the server is stopped even if the start or the
            // delivery throws.
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(listOf("News"), start.notifications().map { "${it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}" })
    }
}
