package ru.pelraro.standin

import android.view.ViewGroup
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

/**
 * A letter pinned from the list's selection puts the pinned-letters row at the top of the inbox (its
 * count and sender; building its holder crashed the list), the row lists the pinned letters, and unpinning removes it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class PinStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "letters":{"INBOX":[{"from":"lena@mail.example","subject":"Garden plans","text":"Tulips","date":"2026-12-10T09:00:00Z"},
        {"from":"deals@store.example","subject":"Winter sale starts","text":"Off","date":"2026-12-11T07:30:00Z"}]}}],
        "configuration":{"mails_pin":{"maillist_enabled":true,"readmail_enabled":true}}}""").asJsonObject)

    /** The list's rows from the top: a letter's as its subject, the pinned-letters row as its count and senders. */
    private fun rows(start: StartApp): List<String> {
        val list = start.top().findViewById<ViewGroup>(R.id.recycler_view)
        return (0 until list.childCount).map(list::getChildAt).sortedBy { it.top }.mapNotNull { row ->
            row.findViewById<TextView>(R.id.subject)?.text?.toString() ?: row.findViewById<TextView>(R.id.pinned_mails_number)
                ?.let { "${it.text} / ${row.findViewById<TextView>(R.id.pinned_mails_thread_snippet).text}" }
        }
    }

    @Test
    fun pinnedLetterShowsInThePinnedRowUntilUnpinned() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; threads kate@mail.example off; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val seen = try {
            start.start()
            start.run("longtap \"Winter sale starts\"", "tap toolbar_action_pin", "work", "wait 3000")
            val inbox = rows(start)
            start.run("tap \"1 pinned letter\"", "wait 3000")
            val pinned = rows(start)
            // The pinned list opens as a second mailbox screen: the first back takes its folder to the inbox, the
            // second closes it and shows the first one's inbox.
            start.run("longtap \"Winter sale starts\"", "tap toolbar_action_unpin", "work", "wait 3000", "back", "back", "wait 3000")
            listOf(inbox, pinned, rows(start))
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(listOf(listOf("1 pinned letter / deals@store.example", "Winter sale starts", "Garden plans"),
            listOf("Winter sale starts"), listOf("Winter sale starts", "Garden plans")), seen)
    }
}
