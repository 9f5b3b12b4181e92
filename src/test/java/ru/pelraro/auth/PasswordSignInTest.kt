/*
 * Drives a real password sign-in through the login activity against an in-process HTTP server. The
 * preferences point the auth host at the server, a helper fragment added to the activity collects
 * rejection bundles, and each password is sent as an AUTHENTICATE message. After each attempt the
 * paused main looper is pumped until the screen finishes, a rejection arrives or ten seconds pass.
 * The assertions then check the account manager and the app's account list.
 */
package ru.pelraro.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.auth.MailRuLoginActivity
import java.net.InetSocketAddress
import java.time.Duration

/**
 * On the sign-in screen, the login and password of the app's own mail go through the IMAP
 * provider check (no settings for the domain) and the password sign-in to the auth host (the "swa"
 * host setting, here a local server): a wrong password ends as wrong credentials (error 22), the
 * right one saves the account with its tokens and the app lists it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PasswordSignInTest {

    /** A login screen that keeps the answers of rejected sign-ins. */
    class Rejections : BaseAuthFragment() {
        /**
         * Filled on the main looper as rejections are handled; the test reads its size before and
         * after each attempt.
         */
        val bundles = ArrayList<Bundle>()
        /**
         * Only onAuthFailed3 is overridden; every other message falls to the base visitor.
         */
        override fun onMessageHandle(msg: Message) = msg.accept(object : BaseMessageVisitor() {
            override fun onAuthFailed3(message: Message) { bundles += message.bundle }
        })
    }

    @Test
    fun passwordSignInSavesTheAccountWithItsTokens() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 lets the system pick a free port, which is read back below from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/auth/login") { ex ->
            val form = ex.requestBody.readBytes().decodeToString()
            // The form is URL-encoded, so the @ of the login arrives as %40. Both fields must
            // match for the request to succeed.
            val ok = "Login=ann%40mail.example" in form && "Password=secret" in form
            // A wrong password gets a 401 with an empty JSON object and no tokens.
            val text = if (ok) """{"body":{"access_token":"at","refresh_token":"rt"}}""" else "{}"
            // text.length equals the byte count only because both answers are ASCII.
            ex.sendResponseHeaders(if (ok) 200 else 401, text.length.toLong())
            ex.responseBody.use { it.write(text.toByteArray()) }
        }
        server.start()
        // commit, not apply, so the host is written before the activity is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_swa", "http")
            .putString("ru.pelraro.preference_host_swa", "127.0.0.1:${server.address.port}").commit()
        val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        val rejections = Rejections()
        // commitNow attaches the fragment at once, so it is in place before the first message is
        // sent.
        screen.supportFragmentManager.beginTransaction().add(rejections, null).commitNow()
        try {
            for (password in listOf("wrong", "secret")) {
                // The count before this attempt; a new rejection raises it and ends the wait.
                val rejected = rejections.bundles.size
                screen.onMessageHandle(Message(Message.Id.AUTHENTICATE, Bundle().apply {
                    putString("authAccount", "ann@mail.example")
                    putString("password", password)
                    putString("mailru_accountType", "DEFAULT")
                }))
                val until = System.currentTimeMillis() + 10000
                // The wrong password should end with a rejection and the right one with the
                // activity finishing. The deadline keeps a hung attempt from blocking the test.
                while (!screen.isFinishing && rejections.bundles.size == rejected && System.currentTimeMillis() < until) {
                    // With the looper paused, posted work runs only when the test idles it. The
                    // sleep gives the background network threads time to answer.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(20)
                }
            }
        } finally {
            // In finally, so the port is freed even when the loop throws.
            server.stop(0)
        }
        // single() also proves that only the wrong password was rejected, not the right one.
        assertEquals(22, rejections.bundles.single().getInt(AccountManager.KEY_ERROR_CODE))
        val am = AccountManager.get(app)
        // The tokens are looked up on this account under the oauth2 access and refresh token
        // types, matching the at and rt values the server sent.
        val account = Account("ann@mail.example", "com.my.mail")
        assertTrue(am.getAccountsByType("com.my.mail").contains(account))
        assertEquals("at", am.peekAuthToken(account, "ru.pelraro.oauth2.access"))
        assertEquals("rt", am.peekAuthToken(account, "ru.pelraro.oauth2.refresh"))
        assertNotNull(CommonDataManager.from(app).getAccount("ann@mail.example"))
    }
}
