package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.my.mail.R
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * With threads on, a thread with a letter in the inbox and a reply in Sent: opened from the folder list after the
 * inbox, Sent lists the thread (its representation there was added only to the cached thread's plain set, so the
 * list kept its loading row); once a reply to a thread of the inbox is sent and both lists have loaded, each thread's
 * counter counts its letters once (the stand-in gave each folder the thread's letters of all folders, which the row adds up).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ThreadAcrossFoldersStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "helpers":[{"index":1,"state":true}],
        "letters":{"INBOX":[{"from":"bob@mail.example","to":"ann@mail.example","subject":"Trip plan","text":"Train at 9?","date":"2026-12-01T10:00:00Z"},
                   {"from":"lena@mail.example","to":"ann@mail.example","subject":"Garden plans","text":"Tulips on Monday","date":"2026-12-02T09:00:00Z"},
                   {"from":"lena@mail.example","to":"ann@mail.example","subject":"Re: Garden plans","text":"Roses on Tuesday","date":"2026-12-02T11:00:00Z"}],
                   "Sent":[{"from":"ann@mail.example","to":"bob@mail.example","subject":"Re: Trip plan","text":"Yes","date":"2026-12-01T11:00:00Z"}]}}]}""").asJsonObject)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun sentListsTheThreadItShares() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; " +
                "tap sign_in; wait 3000; wait 3000; tap bottom_bar_left; tap \"Sent\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val list = texts(start.top().findViewById(R.id.recycler_view))
        assertTrue(list.toString(), "Re: Trip plan" in list)
    }

    /** The shown thread counters of the list on top, by their rows' subjects. */
    private fun counters(start: StartApp): Map<String, String> = Steps(start).shown(start.top().window.decorView)
        .filter { it.id == R.id.counter }.map { c -> generateSequence(c) { it.parent as? View }.first { it.findViewById<View>(R.id.divider) != null } }
        .associate { it.findViewById<TextView>(R.id.subject).text.toString() to it.findViewById<TextView>(R.id.counter).text.toString() }

    @Test
    fun aThreadsCounterCountsItsLettersOnceAfterAReply() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; " +
                "tap sign_in; wait 3000; wait 3000; tap \"Re: Garden plans\"; wait 3000; tap \"Tulips on Monday\"; wait 3000; " +
                "tap \"Reply to all\"; type mailbox_create_new_body=Fine; menu toolbar_action_send; wait 3000; work; back; back; " +
                "wait 3000; tap bottom_bar_left; tap \"Sent\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val (sent, inbox) = try {
            start.start()
            counters(start) to start.run("tap bottom_bar_left", "tap \"Inbox\"", "wait 3000").let { counters(start) }
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals(mapOf("Re: Garden plans" to "3", "Re: Trip plan" to "2"), sent)
        assertEquals(mapOf("Re: Garden plans" to "3", "Trip plan" to "2"), inbox)
    }
}
