package ru.pelraro.standin

import android.widget.Spinner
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
import ru.pelraro.ui.fragments.adapter.AccountChooserSpinnerAdapter
import ru.pelraro.start.StartApp

/**
 * Writing with two accounts on the device, from the start against the server stand-in: the compose screen's title is
 * the From picker, which offers both accounts.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class ComposeFromPickerStandInTest {

    @Test
    fun theFromPickerOffersBothAccounts() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[
            {"login":"ann@mail.example","password":"secret"},{"login":"bob@mail.example","password":"secret"}]}""").asJsonObject)
        // %s takes the login, so one template serves both sign-ins.
        val signIn = "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=%s; type password=secret; tap sign_in; wait 3000; wait 3000"
        // After ann signs in, the second sign-in goes through the account screen's "Add account".
        // The back step leaves that screen before compose is opened.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to signIn.format("ann@mail.example") + "; tap bottom_bar_right; tap \"Add account\"; " +
                signIn.format("bob@mail.example") + "; back; tap bottom_bar_middle; tap \"Write a letter\"")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            // System properties are process-wide, so clearing them keeps these steps out of a
            // later test's start().
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val from = start.top().findViewById<Spinner>(R.id.spinner)
        val offered = from.adapter as AccountChooserSpinnerAdapter
        // Sorting drops the order, so the check passes only if the two labels take indices 0 and 1
        // between them.
        assertEquals(listOf(0, 1), listOf("ann@mail.example", "bob@mail.example").map(offered::indexOfLabel).sorted())
    }
}
