package ru.pelraro.standin

import com.google.gson.JsonParser
import mailserver.MailApi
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
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity

/**
 * A universal link opened over the signed-in mailbox, from the start against the server stand-in: the splash that
 * takes it opens the mailbox again, and the linked screen (the app settings; a letter, which the mailbox opens from
 * its routing observer) ends on top of it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class UniversalLinkStandInTest {

    @Test
    fun linkOverTheMailboxOpensItsScreenOnTop() {
        val start = startWith { "settings/app" }
        // The mailbox that took the link while the splash started it again was covered by that new mailbox.
        assertEquals(ApplicationSettingsActivity::class.java, start.top().javaClass)
    }

    @Test
    fun letterLinkOpensTheLetterAndItStays() {
        // The mailbox in front takes the letter's action itself: no new start of the app covers the letter.
        val start = startWith { "letter&messageID=" + MailApi.letters(it.state.account("ann@mail.example")).single().id }
        assertEquals(CommonReadActivity::class.java, start.top().javaClass)
    }

    private fun startWith(link: (MailServer) -> String): StartApp {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "letters":{"INBOX":[{"from":"bob@mail.example","subject":"Lunch","text":"At noon"}]}}],
            "configuration":{"universal_to_portal_paths_map":{"settings/app":"settings/app","letter":"MailApp/openMessage"}}}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; open https://universal-link.example/?link=${link(server)}; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        return start
    }
}
