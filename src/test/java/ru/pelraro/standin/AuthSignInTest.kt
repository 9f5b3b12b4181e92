/*
 * Sends the login activity an AUTHENTICATE message for a seeded account, twice: first with a wrong
 * password, then with the right one. A view-less fragment added to the activity collects the
 * bundles of failures reported through onAuthFailed3. After each attempt the main looper advances
 * in 100 ms steps until the screen finishes, a new rejection arrives, or 10 s pass. The test then
 * requires exactly one rejection, with code 22, and checks the stored tokens against the server.
 */
package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.time.Duration
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.BaseAuthFragment
import ru.pelraro.auth.BaseMessageVisitor
import ru.pelraro.auth.Message
import ru.pelraro.ui.auth.MailRuLoginActivity

/**
 * Against the server stand-in: the login screen's password sign-in of a seeded account is
 * refused for a wrong password (wrong credentials, error 22) and, with the right one, saves the
 * account with tokens the stand-in accepts.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AuthSignInTest {

    /** A login screen that keeps the answers of rejected sign-ins. */
    class Rejections : BaseAuthFragment() {
        /**
         * Grows by one per rejected sign-in. The loop compares its size before and after each
         * attempt.
         */
        val bundles = ArrayList<Bundle>()
        /**
         * Only onAuthFailed3 is overridden; every other message kind falls to the base visitor.
         */
        override fun onMessageHandle(msg: Message) = msg.accept(object : BaseMessageVisitor() {
            override fun onAuthFailed3(message: Message) { bundles += message.bundle }
        })
    }

    @Test
    fun seededAccountSignsInWithItsPasswordOnly() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString(
            """{"accounts":[{"login":"ann@mail.example","password":"secret","name":"Ann Lee"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        val prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (key in listOf("swa", "mail_api")) prefs.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", host)
        prefs.commit()
        val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        val rejections = Rejections()
        // commitNow() attaches the fragment before the first message is sent.
        screen.supportFragmentManager.beginTransaction().add(rejections, null).commitNow()
        try {
            // The wrong password goes first. The right one may finish the screen, which is another
            // way out of the wait loop.
            for (password in listOf("wrong", "secret")) {
                // Rejection count before this attempt.
                val rejected = rejections.bundles.size
                screen.onMessageHandle(Message(Message.Id.AUTHENTICATE, Bundle().apply {
                    putString("authAccount", "ann@mail.example")
                    putString("password", password)
                    putString("mailru_accountType", "DEFAULT")
                }))
                val until = System.currentTimeMillis() + 10000
                while (!screen.isFinishing && rejections.bundles.size == rejected && System.currentTimeMillis() < until) {
                    // In PAUSED looper mode, idleFor advances the clock by 100 ms and runs the
                    // tasks now due. The sleep gives background threads time to post results.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(20)
                }
            }
        } finally {
            server.stop()
        }
        // single() fails unless exactly one rejection arrived, the wrong password's, and it must
        // carry error code 22.
        assertEquals(22, rejections.bundles.single().getInt(AccountManager.KEY_ERROR_CODE))
        val account = Account("ann@mail.example", "com.my.mail")
        val access = AccountManager.get(app).peekAuthToken(account, "ru.pelraro.oauth2.access")
        assertEquals("ann@mail.example", server.state.accountForToken(access)?.login)
        assertNotNull(server.state.accountForRefreshToken(AccountManager.get(app).peekAuthToken(account, "ru.pelraro.oauth2.refresh")))
    }
}
