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

/**
 * The contact card's More → "Add a filter" opens the filter form for the contact's address; its save reaches the
 * stand-in (filters/add), and the form opened again for that address shows that such a filter exists, beside the
 * account's other filter (two or more were never stored).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class ContactCardAddFilterStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "contacts":[{"name":"Lena Park","email":"lena@mail.example"}],
        "filters":[{"conditions":[{"name":"from","value":"tom@mail.example"}],"actions":{"move":"950"}}]},{"login":"lena@mail.example","password":"leaf"}],
        "configuration":{"contact_card":{"contact_card_actions":{"main":"write","more":["add_filter"]}}}}""").asJsonObject)

    @Test
    fun savedFilterIsNoticedWhenAddedAgain() {
        val filter = "tap more_options_action; wait 500; tap \"Add a filter\""
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; " +
            "work; tap bottom_bar_right; tap \"Address book\"; tap \"Park Lena\"; $filter; tap moveTo; tap \"Spam\"; " +
            "menu toolbar_action_save_filter; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        var notice: CharSequence? = null
        try {
            val start = StartApp().apply { start() }
            // a short settling after each step, so the notice (a snackbar of 2.75 s) is still there to read
            System.setProperty("start.wait", "60")
            start.run(*filter.split("; ").toTypedArray())
            notice = start.until(20000) { start.top().findViewById<TextView>(R.id.snackbar_text)?.text }
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals("A filter for this sender already exists", "$notice")
    }
}
