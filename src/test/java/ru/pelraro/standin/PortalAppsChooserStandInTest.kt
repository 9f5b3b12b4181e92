/*
 * Seeds a MailServer with portal mode and the apps chooser enabled, then signs in through a
 * StartApp script that ends on the chooser's Customize tab. The test finds the Contacts label
 * among the shown views and clicks the toggler in the same row. It then closes the chooser and
 * polls the portal's apps bar through tabs until Contacts is gone or a deadline passes.
 */
package ru.pelraro.standin

import android.view.View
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.start.Steps
import ru.pelraro.ui.portal.MailPortalActivity

/**
 * The portal's apps bar from the start against the server stand-in: its customize tab opens the apps chooser, and an
 * app toggled off there leaves the bar once the chooser closes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class PortalAppsChooserStandInTest {

    /**
     * tabs keeps only TextViews with id title that are shown, so hidden or other views under
     * apps_bar don't count as tabs.
     */
    private fun tabs(start: StartApp) = Steps(start).shown(start.top().findViewById(R.id.apps_bar))
        .filter { it is TextView && it.id == R.id.title && it.isShown }.map { (it as TextView).text.toString() }.toList()

    @Test
    fun anAppToggledOffInTheChooserLeavesTheBar() {
        // Three portal flags are set: portal mode, its enter button, and the chooser in settings,
        // which the script's "Customize" tap needs.
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"portal":{"portal_mode_enabled":true,"enter_button_enabled":true,
            "apps_chooser_in_settings_enabled":true}}}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; tap bottom_bar_right; tap \"Appearance\"; tap \"Portal mode\"; wait 3000; tap \"Customize\"")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
            assertTrue(start.top() is AppsChooserActivity)
            // first throws if no shown TextView reads "Contacts", so a missing row fails here.
            val contacts = Steps(start).shown(start.top().window.decorView).first { it is TextView && it.text.toString() == "Contacts" }
            (contacts.parent as View).findViewById<View>(R.id.app_toggler).performClick()
            start.run("back")
            assertEquals(MailPortalActivity::class.java, start.top().javaClass)
            // The bar may update only after the chooser closes, so the loop idles 200 ms per pass
            // until Contacts leaves or 10000 ms pass.
            val until = System.currentTimeMillis() + 10000
            while ("Contacts" in tabs(start) && System.currentTimeMillis() < until) start.idle(200)
            // The tab list is the failure message, so a failing run shows what the bar held. Mail
            // must also still be there.
            assertTrue(tabs(start).toString(), "Mail" in tabs(start) && "Contacts" !in tabs(start))
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
    }
}
