package ru.pelraro.standin

import com.google.gson.JsonParser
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

/**
 * The security checkup from the start against the server stand-in: the user answer's registration date goes to the
 * account data, so with the checkup on in the configuration, a password settings item for the domain and the
 * checkup helper on the server, the mailbox shows the checkup sheet after the sign-in, and its button opens the
 * checkup page.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class SecurityCheckupStandInTest {

    @Test
    fun checkupShowsAndItsButtonOpensTheCheckupPage() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "registered":"2020-01-15","helpers":[{"index":4,"state":true}]}],
            "configuration":{"security_checkup":{"show_promo":true,"days_after_registration":30,"show_period_days":7,
            "helper_await_timeout_ms":20000},"account_settings":[{"id":"password","url":"https://account.example/password",
            "domains":"mail\\.example"}]}}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; tap button_agree")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals("https://mail.example/security_checkup_url?mp=android&checkup_reason=scheduled",
            start.top().intent.getStringExtra("extra_url")?.substringBefore("&lang="))
    }
}
