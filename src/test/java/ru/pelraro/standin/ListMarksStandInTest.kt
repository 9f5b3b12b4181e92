/*
 * Boots the whole app through StartApp against a MailServer seeded with one account, whose inbox
 * holds an unread, flagged letter with an attachment and a plain letter. The server's port and the
 * sign-in steps go in as system properties. The test collects the marked icons drawn on screen,
 * taps through an unflag and a read, and collects them again. The properties are cleared and the
 * server stopped in a finally block, so later tests in the same JVM inherit neither, and only then
 * are the two sets compared.
 */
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
import ru.pelraro.start.StartApp
import ru.pelraro.start.Steps

/**
 * The list shows an unread letter's, a flagged letter's and an attachment's mark (gone once the
 * letter is read and unflagged), and the inbox toolbar its search and folder icons (the layouts gave them no picture).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class ListMarksStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "letters":{"INBOX":[{"from":"tom@mail.example","subject":"Photos","text":"List","date":"2026-12-12T15:20:00Z",
        "unread":true,"flagged":true,"attachments":[{"name":"photos.txt","type":"text/plain","text":"boat.jpg"}]},
        {"from":"deals@store.example","subject":"Sale","text":"Off","date":"2026-12-11T07:30:00Z"}]}}]}""").asJsonObject)

    /**
     * Only these view ids count, so any other picture on screen leaves the compared sets
     * unchanged.
     */
    private val icons = setOf(R.id.unread, R.id.flag, R.id.attach, R.id.icon_search, R.id.spinner_icon)

    /** Each icon drawn on screen, as "subject: id" in a row, or the id alone in the toolbar. */
    private fun shown(start: StartApp) = Steps(start).shown(start.top().window.decorView)
        .filter { it.id in icons && (it as ImageView).drawable != null && it.width > 0 && it.height > 0 }
        .map { v -> listOfNotNull((v.parent as ViewGroup).findViewById<TextView>(R.id.subject)?.text, v.resources.getResourceEntryName(v.id)).joinToString(": ") }
        .toSortedSet()

    @Test
    fun marksAndToolbarIconsShowAndMarksGoAfterReadAndUnflag() {
        // start(0) lets the server pick a free port and returns it. The steps sign in and turn
        // threads off so the letters list singly, then wait for the list.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; " +
                "threads kate@mail.example off; wait 3000; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        // Both snapshots are taken inside the try, and the assertions run after the finally, so a
        // failed assertion still leaves properties and server cleaned up.
        val (before, after) = try {
            start.start()
            val before = shown(start)
            // The long tap selects the letter so the toolbar offers unflag. Opening it marks it
            // read, and back returns to the list for the second snapshot.
            start.run("longtap \"Photos\"", "tap toolbar_action_unflag", "tap \"Photos\"", "wait 2000", "back")
            before to shown(start)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // Rows give "subject: id", while toolbar icons have no subject beside them and appear by
        // id alone. Sorted sets make the view order irrelevant.
        assertEquals(sortedSetOf("Photos: attach", "Photos: flag", "Photos: unread", "icon_search", "spinner_icon"), before)
        // Read and unflagged, the letter keeps only its attachment mark.
        assertEquals(sortedSetOf("Photos: attach", "icon_search", "spinner_icon"), after)
    }
}
