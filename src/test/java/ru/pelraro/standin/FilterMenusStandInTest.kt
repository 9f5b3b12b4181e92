/*
 * Signs in, opens the Filters screen, and records the toolbar menu titles on three screens in
 * turn: the filter list, the new filter form, and the seeded filter's view. It also records
 * whether the view's toolbar sits above the sender field. All readings go into one list, which is
 * compared as a single string, so one assertion shows every screen's state at once.
 */
package ru.pelraro.standin

import android.view.View
import androidx.appcompat.widget.Toolbar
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
 * The filter screens' menus hold only the items each screen handles (the list New filter, the new form Save filter,
 * a filter's view Edit filter), and a filter's view has its toolbar at its top, above the sender.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class FilterMenusStandInTest {

    /**
     * One seeded filter, from tom, so the list has an entry to tap for the view screen.
     */
    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "filters":[{"conditions":[{"name":"from","value":"tom@mail.example"}],"actions":{"move":"950"}}]}]}""").asJsonObject)

    @Test
    fun menusHoldHandledItemsAndTheViewsToolbarIsOnTop() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; " +
            "type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; work; tap bottom_bar_right; " +
            "tap \"Mailbox settings\"; tap \"Filters\"")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val seen = mutableListOf<String>()
        try {
            val start = StartApp().apply { start() }
            // A lambda, because the top activity and its toolbar change after every step.
            val toolbar = { start.top().findViewById<Toolbar>(R.id.toolbar) }
            // Each pass reads the menu first and then runs the step. The final `null` reads the
            // last screen without moving on. The three readings are: the list, then the form after
            // "New filter", then the view after going back and tapping tom's filter.
            for (step in listOf("menu toolbar_action_new_filter", "back; tap \"tom@mail.example\"", null)) {
                seen += toolbar().menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).title } }.toString()
                step?.let { start.run(*it.split("; ").toTypedArray()) }
            }
            // Compares the two views' top coordinates, so "true" means the toolbar starts higher
            // than the sender field.
            seen += "toolbar on top: ${toolbar().top < start.top().findViewById<View>(R.id.from).top}"
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals("[New filter], [Save filter], [Edit filter], toolbar on top: true", seen.joinToString())
    }
}
