package ru.pelraro.standin

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.my.mail.R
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
 * With threads on, a thread that holds a flagged letter shows the flag mark (the thread's list answer
 * gave its representation no flagged count), and the mark goes once the letter is unflagged and the list loads again.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ThreadFlagStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "helpers":[{"index":1,"state":true}],
        "letters":{"INBOX":[{"from":"tom@mail.example","subject":"Photos","text":"List","date":"2026-12-12T15:20:00Z","flagged":true},
        {"from":"deals@store.example","subject":"Sale","text":"Off","date":"2026-12-11T07:30:00Z"}]}}]}""").asJsonObject)

    /** Each flag mark drawn on screen, as the subject of the row that holds it. */
    private fun flagged(start: StartApp) = Steps(start).shown(start.top().window.decorView)
        .filter { it.id == R.id.flag && (it as ImageView).drawable != null && it.width > 0 && it.height > 0 }
        .map { v -> generateSequence(v.parent as ViewGroup) { it.parent as? ViewGroup }
            .firstNotNullOf { it.findViewById<TextView>(R.id.subject) }.text.toString() }.toList()

    @Test
    fun threadShowsItsLettersFlagUntilUnflagged() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val after = try {
            start.start()
            assertEquals(listOf("Photos"), flagged(start))
            start.run("longtap \"Photos\"", "tap toolbar_action_unflag", "work", "wait 3000", "tap bottom_bar_left", "tap \"Inbox\"", "wait 3000")
            flagged(start)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(emptyList<String>(), after)
    }
}
