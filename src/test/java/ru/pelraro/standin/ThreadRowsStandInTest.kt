package ru.pelraro.standin

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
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
import ru.pelraro.start.StartApp
import ru.pelraro.start.Steps

/**
 * With threads on, each thread row shows its sender, date and marks on one line, the subject with the
 * thread's counter below them, all inside the row (the row stacked every view full width, one under another); the opened
 * thread's rows likewise: the avatar at the start, the sender and the date on one line, the snippet below.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class ThreadRowsStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "helpers":[{"index":1,"state":true}],
        "letters":{"INBOX":[{"from":"tom@mail.example","subject":"Photos","text":"List","date":"2026-12-12T15:20:00Z"},
        {"from":"tom@mail.example","subject":"Re: Photos","text":"More","date":"2026-12-12T16:20:00Z",
        "unread":true,"flagged":true,"attachments":[{"name":"photos.txt","type":"text/plain","text":"boat.jpg"}]},
        {"from":"deals@store.example","subject":"Sale","text":"Off","date":"2026-12-11T07:30:00Z"},
        {"from":"deals@store.example","subject":"Re: Sale","text":"Ends","date":"2026-12-11T08:30:00Z"}]}}]}""").asJsonObject)

    private fun rect(v: View) = IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    /** Where the row's views break the letter row's lines, one entry per fault, named by the row's subject. */
    private fun faults(row: View): List<String> {
        fun v(id: Int) = row.findViewById<View>(id)
        val sender = rect(v(R.id.sender))
        val subject = rect(v(R.id.subject))
        val whole = rect(row)
        val name = (v(R.id.subject) as TextView).text
        val line = listOf(R.id.date, R.id.unread, R.id.flag, R.id.attach).map(::v)
            .filter { it.visibility == View.VISIBLE && (it !is ImageView || it.drawable != null) }
        return line.filter { rect(it).let { r -> r.bottom <= sender.top || r.top >= sender.bottom } }
            .map { "$name: ${it.resources.getResourceEntryName(it.id)} ${rect(it)} off the sender's line $sender" } +
            listOfNotNull("$name: subject $subject not below the sender $sender".takeIf { subject.top < sender.bottom },
                rect(v(R.id.counter)).let { c -> "$name: counter $c off the subject's line".takeIf { c.bottom <= subject.top || c.top >= subject.bottom } }) +
            (line + v(R.id.sender) + v(R.id.subject) + v(R.id.counter) + v(R.id.checkbox)).filter { !whole.contains(rect(it)) || it.width == 0 }
                .map { "$name: ${it.resources.getResourceEntryName(it.id)} ${rect(it)} without room in the row $whole" } +
            listOfNotNull("$name: checkbox ${rect(v(R.id.checkbox))} not before the sender".takeIf { rect(v(R.id.checkbox)).right > sender.left })
    }

    /** What is wrong in each row of the thread, by its snippet; nothing when the rows are laid out right. */
    private fun openedFaults(start: StartApp): List<String> {
        val shown = Steps(start).shown(start.top().window.decorView).toList()
        return shown.filter { it.id == R.id.sender }.map { sender ->
            val row = generateSequence(sender) { it.parent as? View }.first { it.findViewById<View>(R.id.divider) != null }
            val (date, snippet, avatar, subject) = listOf(R.id.date, R.id.snippet, R.id.checkbox, R.id.subject).map { row.findViewById<View>(it) }
            val rowBox = rect(row)
            val faults = listOfNotNull(
                "no room for the sender, date or snippet".takeIf { listOf(sender, date, snippet).any { it.width == 0 || it.height == 0 } },
                "date off the sender's line".takeIf { rect(date).top >= rect(sender).bottom || rect(sender).top >= rect(date).bottom },
                "snippet not below the sender".takeIf { rect(snippet).top < rect(sender).bottom },
                "avatar not before the sender".takeIf { rect(avatar).right > rect(sender).left },
                // the rows bind no subject (the thread's header shows it): gone, or below the sender
                "subject not below the sender".takeIf { subject.visibility != View.GONE && rect(subject).top < rect(sender).bottom },
            ) + shown.filter { it.width > 0 && it.height > 0 && generateSequence(it) { v -> v.parent as? View }.contains(row) &&
                !rowBox.contains(rect(it)) }.map { "${it.javaClass.simpleName} ${rect(it)} outside the row ${rowBox}" }
            "${(snippet as TextView).text}: $faults"
        }.sorted()
    }

    @Test
    fun threadAndOpenedThreadRowsKeepSenderDateAndMarksOnOneLine() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; wait 3000; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val (faults, opened) = try {
            start.start()
            // a thread row: the view that holds the counter and the divider, around each shown counter
            val rows = Steps(start).shown(start.top().window.decorView).filter { it.id == R.id.counter }
                .map { c -> generateSequence(c) { it.parent as? View }.first { it.findViewById<View>(R.id.divider) != null } }.toList()
            assertEquals(listOf("2", "2"), rows.map { it.findViewById<TextView>(R.id.counter).text.toString() })
            rows.flatMap(::faults) to start.run("tap \"Re: Photos\"", "wait 3000").let { openedFaults(start) }
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
        assertEquals(listOf("List: []", "More: []"), opened)
    }
}
