/*
 * Runs an inbox sync against a local MailServer after the server has expired the account's access
 * token, and checks that the sync still ends with an OK status. The test points the app's swa and
 * mail_api hosts at the server through default shared preferences and saves the issued token pair
 * with BaseAuthDelegate. It then initializes the data manager and only after that expires the
 * tokens. The token renewal goes through the AccountManagerHost shadow on the main looper, so both
 * waits drive that looper by hand until their condition holds or a deadline passes.
 */
package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.NetworkCommand
import ru.pelraro.start.AccountManagerHost

/**
 * From the mailbox, against the server stand-in: once the account's access token expired,
 * the inbox's status request is refused, the account manager asks the app's authenticator for a
 * new token (the system's side, as the start plays it) and the request goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AccountManagerHost::class])
class MailboxTokenRenewalStandInTest {

    @Test
    fun expiredTokenIsRenewedAndTheInboxLoads() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"secret",
            "letters":{"INBOX":[{"from":"bob@mail.example","subject":"Hello Kate","text":"Hi"}]}}]}""").asJsonObject)
        // start(0) lets the server choose a free port and returns it, so the host string carries
        // the port the server is actually bound to.
        val host = "127.0.0.1:${server.start(0)}"
        val prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (key in listOf("swa", "mail_api")) prefs.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", host)
        // commit writes synchronously, so both the scheme and the host for each key are stored
        // before anything below runs.
        prefs.commit()
        val kate = server.state.account("kate@mail.example")
        // issue returns the token pair as a list: index 0 is saved as the access token and index 1
        // as the refresh token.
        val tokens = server.state.issue(kate)
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "kate@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        app.dataManager.setAccount(MailboxProfile("kate@mail.example"))
        app.dataManager.initialize()
        val until = System.currentTimeMillis() + 10000
        // The main looper only runs here when it is idled, so initialization is pumped by this
        // loop; after 10 s the loop gives up and the test goes on in whatever state it reached.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // Expiring the tokens only after initialization makes the sync below the first request to
        // meet the refused token.
        server.state.expire(kate)
        val status = try {
            val sync = SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile("kate@mail.example")), app.dataManager, 0L, 0, 60))
                .execute(ExecutorSelectors.defaultSelector())
            // the account manager binds the authenticator on the main thread
            val end = System.currentTimeMillis() + 30000
            // The cast to Future is what allows polling isDone; each round idles the main looper,
            // for up to 30 s, so the authenticator binding can complete.
            while (!(sync as java.util.concurrent.Future<*>).isDone && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
            // The future is normally done by now, so the one-second timeout only bounds a run that
            // reached the 30 s deadline.
            sync.getOrThrow(1, TimeUnit.SECONDS)
        } finally {
            // The server is stopped even if the sync throws or times out, before the assertion
            // runs.
            server.stop()
        }
        // The status's own text becomes the failure message.
        assertTrue(status.toString(), NetworkCommand.statusOK(status))
    }
}
