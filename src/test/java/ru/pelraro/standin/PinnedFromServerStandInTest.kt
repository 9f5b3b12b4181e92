/*
 * Seeds a MailServer with one inbox letter marked pinned and signs in through a StartApp script.
 * It then reads the pinned-letters row twice through pinnedRow, before and after forcing the inbox
 * to load again. pinnedRow walks the views Steps.shown yields under the top window and keeps the
 * texts of the two row ids. The properties are cleared and the server stopped before the asserts,
 * so a failing check leaves nothing set.
 */
package ru.pelraro.standin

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
 * A letter pinned on the server shows as the inbox's pinned-letters row (its count and sender), and
 * the row stays when the list loads again (the status answer carried no pinned group, and each load removed the row).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class PinnedFromServerStandInTest {

    /**
     * Only "Garden plans" carries "pinned":true, so the row must read one letter from lena. The
     * mails_pin configuration turns pinning on for the list and for reading.
     */
    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "letters":{"INBOX":[{"from":"lena@mail.example","subject":"Garden plans","text":"Tulips","date":"2026-12-10T09:00:00Z","pinned":true},
        {"from":"deals@store.example","subject":"Winter sale starts","text":"Off","date":"2026-12-11T07:30:00Z"}]}}],
        "configuration":{"mails_pin":{"maillist_enabled":true,"readmail_enabled":true}}}""").asJsonObject)

    /** The pinned-letters row on screen: its count and its senders. */
    private fun pinnedRow(start: StartApp) = Steps(start).shown(start.top().window.decorView)
        .filter { it.id == R.id.pinned_mails_number || it.id == R.id.pinned_mails_thread_snippet }
        .map { (it as TextView).text.toString() }.toList()

    @Test
    fun serverPinsShowAsTheInboxRowAndStay() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        // The destructured pair carries both readings out of the try block, so the asserts run
        // after cleanup.
        val (first, again) = try {
            start.start()
            val first = pinnedRow(start)
            // Opening Sent and then Inbox from the left bar makes the inbox list load again, which
            // is the load the row has to survive.
            start.run("tap bottom_bar_left", "tap \"Sent\"", "wait 3000", "tap bottom_bar_left", "tap \"Inbox\"", "wait 3000")
            first to pinnedRow(start)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(listOf("1 pinned letter", "lena@mail.example"), first)
        // The second reading must match the first exactly, so the count and sender are unchanged
        // after the reload.
        assertEquals(first, again)
    }
}
