/*
 * Signs in against a MailServer whose configuration enables user themes with one theme, sea, then
 * walks to Appearance, Themes. It hands the picker's web view client the internal-api theme URL
 * directly, as if the page chose sea, and no page content is needed. After the app's work is
 * drained and back leaves the picker, it checks that the mailbox activity is on top and that its
 * theme manager has stored sea for the account and made a CustomTheme current.
 */
package ru.pelraro.standin

import android.webkit.WebView
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.utils.Locator

/**
 * A theme picked in the theme picker from the start against the server stand-in: the picker's answer stores it on
 * the account, and the mailbox shows it (the theme manager reads the active account's theme, not its token).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class UserThemeStandInTest {

    @Test
    fun aPickedThemeShowsOnTheMailbox() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"theme_picker_url":"https://mail.example/themes","user_themes":{"enabled":true,"themes_data":
            [{"name":"sea","light":{"images":[{"name":"background","normal":"#1E88E5"}]}}]}}}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; tap bottom_bar_right; tap \"Appearance\"; tap \"Themes\"")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
            val page = start.top().findViewById<WebView>(com.my.mail.R.id.authorized_web_view)
            // shadowOf exposes the client the app set on the web view, so the app's own URL
            // handling runs.
            shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "internal-api://theme/sea")
            start.settle()
            start.follow()
            start.run("back")
        } finally {
            props.keys.forEach(System::clearProperty)
            // The server is stopped before the checks, so they read only what the app already
            // stored.
            server.stop()
        }
        assertTrue(start.top() is SlideStackActivity)
        // Resolved from the activity on top, the same mailbox activity checked just above.
        val themes = Locator.from(start.top()).locate(DesignManager::class.java).themeManager
        assertEquals("sea", themes.getUserTheme("ann@mail.example"))
        assertTrue(themes.getCurrentTheme() is CustomTheme)
    }
}
