/*
 * Runs the login screen against a local HttpServer that acts as the auth host. The server answers
 * a Google login carrying the token with an email and an auth url pointing back at itself. It
 * answers that url with access and refresh tokens, and anything else with 400. Preferences point
 * the "swa" host at the server. The test sends an AUTHENTICATE message, pumps the paused main
 * looper until the screen finishes or 15 s pass, then reads the saved account, its type and its
 * tokens from AccountManager.
 */
package ru.pelraro.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.ui.auth.MailRuLoginActivity
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The Google token the provider's screen gave reaches the login screen as an OAUTH
 * authentication; the auth host (the "swa" setting, here a local server) turns it into an auth url,
 * which gives the tokens, and the account is saved with them as a Google (OAUTH) account.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ExternalSignInTest {

    @Test
    fun googleSignInSavesTheAccountWithItsTokens() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 takes any free port, which is read back later through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // %d is filled with the port when the reply is built.
        val agent = "http://127.0.0.1:%d/oauth2/agent?session=s1"
        server.createContext("/") { ex ->
            val form = ex.requestURI.toString() + " " + ex.requestBody.readBytes().decodeToString()
            val text = when {
                form.startsWith("/api/v1/oauth2/google/login") && "token=google-rt" in form ->
                    """{"body":{"email":"ann@gmail.com","auth_url":"${agent.format(server.address.port)}"}}"""
                form.startsWith("/oauth2/agent?session=s1") -> """{"body":{"access_token":"at","refresh_token":"rt"}}"""
                else -> "{}"
            }
            // Any request the routes do not match gets {} with status 400.
            ex.sendResponseHeaders(if (text == "{}") 400 else 200, text.length.toLong())
            ex.responseBody.use { it.write(text.toByteArray()) }
        }
        server.start()
        // commit() writes synchronously, so the settings are in place before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_swa", "http")
            .putString("ru.pelraro.preference_host_swa", "127.0.0.1:${server.address.port}").commit()
        val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        try {
            screen.onMessageHandle(Message(Message.Id.AUTHENTICATE, Bundle().apply {
                putString("authAccount", "ann@gmail.com")
                // The Google token travels in the password field, and the server checks it as
                // token=google-rt.
                putString("password", "google-rt")
                putString("mailru_accountType", "OAUTH")
            }))
            val until = System.currentTimeMillis() + 15000
            // In PAUSED looper mode, main-thread tasks run only when the looper is idled. The loop
            // alternates 100 ms of looper time with real sleeps so the server threads can answer.
            while (!screen.isFinishing && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        } finally {
            // Stopped in finally so the port is released even if the screen throws.
            server.stop(0)
        }
        val am = AccountManager.get(app)
        val account = Account("ann@gmail.com", "com.my.mail")
        assertTrue(am.getAccountsByType("com.my.mail").contains(account))
        assertEquals("OAUTH", am.getUserData(account, "type"))
        assertEquals("at", am.peekAuthToken(account, "ru.pelraro.oauth2.access"))
        assertEquals("rt", am.peekAuthToken(account, "ru.pelraro.oauth2.refresh"))
    }
}
