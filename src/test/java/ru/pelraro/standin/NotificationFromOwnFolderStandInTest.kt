/*
 * Signs in, makes Receipts the current folder, then has the server deliver an inbox letter and
 * taps its notification. screen() records the top activity's simple class name and whether any
 * shown TextView reads News. It is called once after the tap and once after back. The assertion
 * expects the reader first and the mailbox list second, and both must show the letter.
 */
package ru.pelraro.standin

import android.widget.TextView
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
 * From the start against the server stand-in: with a folder the user made current (Receipts, which
 * has no analytics name), the new-mail notification's tap opens the list over it and the letter, and back shows the list.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class NotificationFromOwnFolderStandInTest {

    @Test
    fun theTapFromAnOwnFolderOpensTheLetterAndBackTheList() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "letters":{"INBOX":[],"Receipts":[{"from":"shop@store.example","to":"ann@mail.example","subject":"Receipt 77",
            "text":"12.50","date":"2026-12-09T10:00:00Z"}]}}]}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; tap bottom_bar_left; tap \"Receipts\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val steps = Steps(start)
        // A local helper that captures one snapshot pair; each call appends one entry per screen
        // visited.
        fun screen() = start.top().javaClass.simpleName to steps.shown(start.screen()).any { "${(it as? TextView)?.text}" == "News" }
        val shown = mutableListOf<Pair<String, Boolean>>()
        try {
            start.start()
            URL("http://127.0.0.1:${server.port()}/stand-in/deliver?login=ann%40mail.example&from=carl%40mail.example&subject=News&text=Hi").readBytes()
            val until = System.currentTimeMillis() + 20000
            // Work rounds run until a notification is posted or 20 s pass; if none appears, the
            // notification step below has nothing to act on.
            while (start.notifications().isEmpty() && System.currentTimeMillis() < until) start.run("work")
            start.run("notification 1")
            shown += screen()
            start.run("back")
            shown += screen()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // the letter, then the list under it (where News is the newest row)
        assertEquals(listOf("CommonReadActivity" to true, "SlideStackActivity" to true), shown)
    }
}
