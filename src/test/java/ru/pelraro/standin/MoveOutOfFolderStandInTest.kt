/*
 * Drives the whole app through StartApp's step script: it signs in, moves an inbox letter into the
 * Receipts folder, moves it back out, and then checks the Receipts list. The server address and
 * the steps reach StartApp as system properties. These are cleared in finally together with
 * stopping the server, so later tests do not inherit them. The seed dates the Receipts letter a
 * day earlier than the inbox letter, which is the reverse of seed order.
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
 * A letter moved into an older folder's list and back out: the folder lists its own letter once (the stand-in gave
 * seed letters ids in seed order, not by date, and the list, ordered by date and merged by id, repeated the row).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class MoveOutOfFolderStandInTest {

    /**
     * The server is built with each test instance but is started only inside the test, where
     * start(0) picks the port.
     */
    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "letters":{"INBOX":[{"from":"lena@mail.example","subject":"Re: Garden plans","text":"Roses","date":"2026-12-10T11:00:00Z"}],
                   "Receipts":[{"from":"shop@store.example","subject":"Receipt 77","text":"12.50","date":"2026-12-09T10:00:00Z"}]}}]}""").asJsonObject)

    @Test
    fun folderListsItsLetterOnceAfterAMoveOut() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; " +
                "tap sign_in; threads kate@mail.example off; wait 3000; longtap \"Re: Garden plans\"; tap toolbar_action_move; tap \"Receipts\"; work; " +
                "tap bottom_bar_left; tap \"Receipts\"; longtap \"Re: Garden plans\"; tap toolbar_action_move; tap \"Inbox\"; work")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            // start() runs the scripted steps to their end; the screens are still reachable
            // through start.top() after the server has stopped.
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // Collects the text of each TextView that Steps reports as shown inside the top activity's
        // recycler_view.
        val list = Steps(start).shown(start.top().findViewById(R.id.recycler_view)).mapNotNull { (it as? TextView)?.text?.toString() }.toList()
        // Only the two subjects are kept, so other rows do not matter. The expected result is
        // exactly one Receipt 77 row and no Re: Garden plans row, which fails on a repeated row
        // and on a letter left behind alike.
        assertEquals(list.toString(), listOf("Receipt 77"), list.filter { it == "Receipt 77" || it == "Re: Garden plans" })
    }
}
