package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonParser
import com.my.mail.R
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * What a finger reaches from the start against the server stand-in: a row of the account menu below the half-open
 * sheet (the drag opens the sheet, then scrolls its list), the selection toolbar's items, a second letter tapped
 * into the selection, a floating menu item's label, the sign-in form over the service list, and the text a letter's
 * WebView was given, and a reply's quote.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class ReachFromStartStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "letters":{"INBOX":[{"from":"bob@mail.example","subject":"Lunch on Friday?","text":"Hi Ann, lunch at noon?"},
        {"from":"eve@mail.example","subject":"Tickets","text":"Row 5"}]}}],
        "configuration":{"swipe_sort":{"enabled":true,"left_action":"delete","right_action":"read"}}}""").asJsonObject)

    /** Runs the start with the sign-in steps, then [steps]; returns it with what it printed. */
    private fun start(steps: String, signIn: Boolean = true): Pair<StartApp, String> {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to (if (signIn) "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; " +
                "type password=secret; tap sign_in; threads ann@mail.example off; wait 3000; wait 3000; " else "") + steps)
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val out = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        val start = StartApp()
        try {
            start.start()
        } finally {
            System.setOut(out)
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        return start to printed.toString()
    }

    @Test
    fun aRowBelowTheHalfOpenMenuTapsStraightFromIt() {
        val (start, _) = start("tap bottom_bar_right; tap \"Swipe sort\"")
        assertEquals("MailSwipeSortActivity", start.top().javaClass.simpleName)
    }

    @Test
    fun theSelectionToolbarsItemsShowAndTap() {
        // The tap finds the item on screen (a step that finds nothing fails), and the flag ends the selection.
        val (start, _) = start("longtap \"Lunch on Friday?\"; tap toolbar_action_flag")
        assertNull(start.top().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.toolbar_action_flag))
    }

    @Test
    fun aSecondLetterTappedInTheSelectionIsSelected() {
        // The long press lifts its finger as on a device, so the next tap reaches the second row.
        val list = start("longtap \"Lunch on Friday?\"; tap \"Tickets\"").first.top().findViewById<ViewGroup>(R.id.recycler_view)
        assertEquals(listOf(true, true), (0 until list.childCount).map { (list.getChildAt(it).findViewById<View>(R.id.checkbox) as Checkable).isChecked })
    }

    @Test
    fun aFloatingMenuLabelActsAsItsButton() {
        val (start, _) = start("tap \"Lunch on Friday?\"; wait 2000; longtap \"Reply to all\"; " +
            "tap \"Forward\"")
        assertEquals("ForwardActivity", start.top().javaClass.simpleName)
    }

    @Test
    fun theSignInFormCoversTheServiceList() {
        val (start, _) = start("tap \"LOGIN_TO_MAILRU_DOMAIN\"", signIn = false)
        val form = start.top().findViewById<View>(R.id.sign_in).parent as View
        assertNotNull(form.background)
        assertTrue(form.isClickable)
    }

    @Test
    fun aLettersWebViewTextAndItsReplysQuoteArePrinted() {
        val (_, printed) = start("tap \"Lunch on Friday?\"; wait 2000; shot; tap \"Reply to all\"; wait 2000; " +
            "tap \"Show quote\"")
        assertTrue(printed, printed.contains("loads text: \"Hi Ann, lunch at noon?\""))
        assertTrue(printed, printed.contains("bob@mail.example: Hi Ann, lunch at noon?\""))
    }
}
