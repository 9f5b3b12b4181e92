/*
 * The first test runs without StartApp. It points the mail API at a MailServer, saves
 * server-issued tokens, and fetches a web session whose JSON carries the QR link. It checks that
 * the link resolves to QrWebLoginActivity, then sends QrAuthWebCommand through an authorized
 * request with the link's "t" token. Finally it asks the server by that token whether the session
 * signed in. The second test instead scripts a StartApp sign-in and opens a link that has no
 * token.
 */
package ru.pelraro.standin

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.net.URL
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.QrAuthWebCommand
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.qr.QrWebLoginActivity
import ru.pelraro.utils.Locator

/**
 * Job of the QR web sign-in against the server stand-in: the link a web session's QR shows opens
 * the app's QR screen, and the confirmation it sends for a signed-in account signs that session in
 * and answers that account, which the success popup names; a link without its token closes the
 * QR screen.
 */
@RunWith(RobolectricTestRunner::class)
class QrWebLoginStandInTest {

    @Test
    fun linkOpensTheQrScreenAndTheConfirmationSignsTheWebSessionIn() {
        val app = RuntimeEnvironment.getApplication()
        val login = "ann@mail.example"
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"$login","password":"secret"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ru.pelraro.preference_scheme_mail_api", "http")
                .putString("ru.pelraro.preference_host_mail_api", host).commit()
            val tokens = server.state.issue(server.state.account(login))
            BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
                putString(AccountManager.KEY_ACCOUNT_NAME, login)
                putString("mailru_accountType", "DEFAULT")
                putString("ru.pelraro.oauth2.access", tokens[0])
                putString("ru.pelraro.oauth2.refresh", tokens[1])
            })
            // The qr path with a login opens a web session on the server and answers with its
            // link.
            val session = JsonParser.parseString(URL("http://$host/stand-in/qr?login=$login").readText()).asJsonObject
            val link = Uri.parse(session["link"].asString)

            // The intent carries CATEGORY_BROWSABLE, as a browser's would. If nothing matches,
            // resolveActivity gives null and the assert fails on a null name.
            val opened = app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE), 0)
            assertEquals(QrWebLoginActivity::class.java.name, opened?.activityInfo?.name)
            // What QrWebLoginPresenterImpl sends once the account is chosen and confirmed.
            val answer = AuthorizedCommandImpl.createRequest(app, login, null, QrAuthWebCommand(app, QrAuthWebCommand.Params(link.getQueryParameter("t"), login), false))
                .execute(Locator.from(app).locate(RequestArbiter::class.java)).getOrThrow(20, TimeUnit.SECONDS)
            // The success popup names the account the presenter gets here.
            assertEquals(login, (answer as CommandStatus.OK<*>).data)

            // The same path queried by token reports which login the web session signed in as.
            val state = JsonParser.parseString(URL("http://$host/stand-in/qr?token=${link.getQueryParameter("t")}").readText()).asJsonObject
            assertEquals(login, state["signed_in"].asString)
        } finally {
            server.stop()
        }
    }

    /**
     * Only this test starts the app through StartApp, so only it carries the paused looper, lazy
     * application and AccountManagerHost shadow.
     */
    @Test
    @LooperMode(LooperMode.Mode.PAUSED)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(shadows = [AccountManagerHost::class])
    fun linkWithoutItsTokenClosesTheQrScreen() {
        // The configuration turns on QR web sign-in and the OAuth flow.
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"qr_auth":{"web_auth_enabled":true},"auth_flow":{"oauth_enabled":true}}}""").asJsonObject)
        // The opened link has no t parameter, which is the case under test.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; open https://account.example/qr; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            // Only the start sits inside try. The top activity is read after cleanup, since the
            // StartApp still holds it.
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // The QR screen closed over the mailbox, which the sign-in opened.
        assertEquals(SlideStackActivity::class.java, start.top().javaClass)
    }
}
