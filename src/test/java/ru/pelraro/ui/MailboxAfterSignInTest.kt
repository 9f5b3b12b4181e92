/*
 * Robolectric tests that sign in through the start flow and then check that the mailbox, compose
 * and read screens open and stay open with their key views. Both tests begin with signIn, which
 * waits for the data manager to initialize and then hands the auth screen's delegate a bundle with
 * the account name and tokens. settleUntil advances the paused main looper between steps. The
 * second test points the mail API preferences at an in-process HttpServer before syncing, because
 * the sync and the read screen must reach that server. It stops the server in finally, so a failed
 * assertion does not leave the port open.
 */
package ru.pelraro.ui

import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.BaseAuthActivity
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.registration.ui.AuthDelegate
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.writemail.WriteActivity
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * After a sign-in on the sign-in screen: the mailbox screen opens with its (empty)
 * mail list and bottom bar, the compose screen opens its editor, and a letter
 * of a refreshed folder opens in the read screen the list starts for it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class MailboxAfterSignInTest {

    @Test
    fun signInOpensTheMailboxAndCompose() {
        signIn()
        // The condition never holds, so this runs the full 3-second window and lets work posted by
        // the sign-in finish before any screen is built.
        settleUntil { false }

        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        settleUntil { false }
        assertFalse(mailbox.isFinishing)
        // A non-null list and bottom bar show that setup() inflated the mailbox layout and that
        // the activity did not finish during create or resume.
        assertNotNull(mailbox.findViewById<MailList>(com.my.mail.R.id.recycler_view))
        assertNotNull(mailbox.findViewById(com.my.mail.R.id.bottom_bar_middle))

        val compose = Robolectric.buildActivity(WriteActivity::class.java).setup().get()
        settleUntil { false }
        assertFalse(compose.isFinishing)
        // A non-null view means the editor fragment reached onCreateView inside
        // fragment_container.
        assertNotNull(compose.supportFragmentManager.findFragmentById(com.my.mail.R.id.fragment_container)?.view)
    }

    @Test
    fun letterOfTheListOpensInTheReadScreen() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        settleUntil { false }
        // The mail API (a local server): the folder holds one letter, whose content it answers too.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val request = ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString()
                // Example: the sync request has no "id=m1", so it gets the folder status with
                // message m1 and a folder list naming id 0 "Inbox". The read screen's fetch
                // carries "id=m1", so it gets the full letter with an HTML body.
                val answer = (if ("id=m1" in request) """{"status":200,"body":{"id":"m1","subject":"Hello","date":1,"folder":0,""" +
                    """"correspondents":{"from":[{"name":"Bob","email":"bob@mail.example"}]},"body":{"html":"<p>Hi</p>","text":"Hi"}}}"""
                else """{"status":200,"body":{"statuses":[{"folder":0,"messages":[{"id":"m1","subject":"Hello","date":1,""" +
                    """"correspondents":{"from":[{"email":"bob@mail.example"}]}}]}],"folders":[{"id":0,"name":"Inbox","messages_total":1,"system":true}]}}""").toByteArray()
                // The content length is the byte count of the encoded answer, not its character
                // count; use() closes the body, which ends the exchange.
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        // commit() writes synchronously, so the sync below already sees the local scheme and
        // host:port.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        try {
            val params = LoadMailsParams<Long>(BaseMailboxContext(MailboxProfile("ann@mail.example")), CommonDataManager.from(app), 0L, 0, 60)
            // getOrThrow waits up to 20 seconds, so an error or hang in the sync fails the test
            // here rather than later in the read screen.
            SyncMessagesCommand(app, params).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
            // The intent a click on the letter's row starts.
            val intent = HeaderInfoBuilder.createFromMessage(MailMessage().apply {
                id = "m1"; folderId = 0; accountName = "ann@mail.example"
            }).getViewActivityIntent(app)
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val read = Robolectric.buildActivity(type, intent).setup().get()
            settleUntil { read.findViewById<TextView>(com.my.mail.R.id.mailbox_mailmessage_content_theme)?.text == "Hello" }
            assertFalse(read.isFinishing)
            assertEquals("Hello", read.findViewById<TextView>(com.my.mail.R.id.mailbox_mailmessage_content_theme).text.toString())
        } finally {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0)
        }
    }

    private fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        // The last activity the start flow launched must be the auth screen, or the cast fails.
        val screen = StartApp().launch().last() as BaseAuthActivity<*>
        settleUntil { CommonDataManager.from(app).isInitialized }
        @Suppress("UNCHECKED_CAST")
        (screen.authDelegate as AuthDelegate<BaseAuthActivity<*>>).onAuthSucceeded(screen, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString(AccountManager.KEY_PASSWORD, "refresh-1")
            putString(AccountManager.KEY_AUTHTOKEN, "access-1")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
    }

    private fun settleUntil(done: () -> Boolean) {
        // Each pass advances the looper by 100 ms of clock time and sleeps 20 ms of real time for
        // background threads. The condition is checked after the pass, so at least one pass always
        // runs.
        val until = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }
}
