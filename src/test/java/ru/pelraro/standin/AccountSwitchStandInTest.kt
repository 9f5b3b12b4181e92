/*
 * Each test starts a local mail server with two accounts, points the swa and mail_api host
 * settings at it over http, and signs accounts in by saving server-issued tokens through
 * BaseAuthDelegate.saveAuthResult. One test signs in both accounts in turn and reads the active
 * login. The other makes the only account current and records the profile login of each context
 * change. It then starts logoutLastAccount and polls the main looper until the callback reports
 * whether a next account exists, or 10 seconds pass.
 */
package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Against the server stand-in: an account added beside the signed-in one becomes
 * the current one; signing out of the only account tells the mail list no empty account (it reads
 * the context's login) and hands on to the sign-in flow.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSwitchStandInTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The issued tokens go in as access (index 0) and refresh (index 1) under the keys
     * saveAuthResult reads, with the login as the account name.
     */
    private fun signIn(server: MailServer, login: String) {
        val tokens = server.state.issue(server.state.account(login))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, login)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
    }

    private fun startServer(): MailServer {
        val server = MailServer(JsonParser.parseString("""{"accounts":[
            {"login":"kate@mail.example","password":"secret","name":"Kate Moss"},
            {"login":"lena@mail.example","password":"secret","name":"Lena Park"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        val prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
        // Both keys get the same scheme and host, so auth and API requests both reach the local
        // server.
        for (key in listOf("swa", "mail_api")) prefs.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", host)
        // commit writes synchronously, so the settings are in place before the first sign-in reads
        // them.
        prefs.commit()
        return server
    }

    @Test
    fun addedAccountBecomesCurrent() {
        val server = startServer()
        try {
            signIn(server, "kate@mail.example")
            signIn(server, "lena@mail.example")
        } finally {
            server.stop()
        }
        assertEquals("lena@mail.example", CommonDataManager.from(app).activeLogin)
    }

    @Test
    fun signingOutOfTheOnlyAccountLeadsToSignIn() {
        val server = startServer()
        val dataManager = CommonDataManager.from(app)
        val logins = ArrayList<String?>()
        var hasNext: Boolean? = null
        try {
            signIn(server, "kate@mail.example")
            // The account is made current before the listener is added, so only context changes
            // caused by the logout are recorded.
            dataManager.setAccount(dataManager.getAccount("kate@mail.example"))
            dataManager.addContextChangedListener(DataManager.ContextChangedListener { logins += it.profile?.login })
            // The callback's second argument tells whether another account follows; hasNext stays
            // null until the callback runs.
            dataManager.logoutLastAccount({ _, next -> hasNext = next }, null)
            val until = System.currentTimeMillis() + 10000
            // Idling the main looper lets posted logout work run; the loop ends when the callback
            // fires or after 10 seconds, and a null hasNext then fails the assertion below.
            while (hasNext == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            server.stop()
        }
        // The screens close through the logout flow (SlideStackActivity.onLogout) with no next account.
        assertEquals(false, hasNext)
        // Every recorded login appears in the failure message, so a null among them shows which
        // context change carried no profile.
        assertFalse(logins.toString(), logins.contains(null))
    }
}
