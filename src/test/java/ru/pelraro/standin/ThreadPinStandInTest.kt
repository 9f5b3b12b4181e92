package ru.pelraro.standin

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.my.mail.R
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
 * With threads on, a thread whose letter is pinned on the server opens with its header's pin
 * selected (the thread's list answer gave its representation no pinned count), a tap there unpins the letter on the
 * stand-in, and a tap again pins it with the notice "The letter is pinned in Inbox" (the thread screen held no
 * coordinator layout for it: a crash).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ThreadPinStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "helpers":[{"index":1,"state":true}],
        "letters":{"INBOX":[{"from":"lena@mail.example","subject":"Garden plans","text":"Tulips","date":"2026-12-10T09:00:00Z","pinned":true},
        {"from":"lena@mail.example","subject":"Re: Garden plans","text":"Roses","date":"2026-12-10T11:00:00Z"}]}}],
        "configuration":{"mails_pin":{"maillist_enabled":true,"readmail_enabled":true}}}""").asJsonObject)

    /** The subjects of the stand-in's pinned letters. */
    private fun pinned() = MailApi.letters(server.state.account("kate@mail.example")).filter { it.pinned }.map { it.subject }

    @Test
    fun headerPinShowsTheServersPinAndTogglesIt() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; wait 3000; " +
            "tap \"Re: Garden plans\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val seen = try {
            val start = StartApp().apply { start() }
            val selected = start.top().findViewById<View>(R.id.thread_header_pin).isSelected
            start.run("tap thread_header_pin", "work", "wait 3000")
            val unpinned = pinned()
            // a short settling after the tap, so the notice is still there to read
            System.setProperty("start.wait", "60")
            start.run("tap thread_header_pin")
            val notice = start.until(20000) { start.top().findViewById<TextView>(R.id.snackbar_text)?.text }
            start.run("work", "wait 3000")
            listOf(selected, unpinned, "$notice", pinned())
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(listOf(true, emptyList<String>(), "The letter is pinned in Inbox", listOf("Garden plans", "Re: Garden plans")), seen)
    }
}
