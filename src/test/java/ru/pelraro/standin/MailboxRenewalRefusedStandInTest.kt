package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import mailserver.MailServer
import org.junit.Assert.assertEquals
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
import ru.pelraro.logic.cmd.FoldersLoader
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.start.AccountManagerHost

/**
 * The token renewal's fallback from the mailbox, against the server stand-in: once the account's tokens ended,
 * refresh token too, the folders loads are refused, so are their renewals (which wait for the
 * authenticator's own request, not in its way), and the completion handler tells the screen's error
 * delegate that the account's access is denied (it then asks for the password again).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AccountManagerHost::class])
class MailboxRenewalRefusedStandInTest {

    private var denied: String? = null
    private val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccessibilityErrorDelegate::class.java)) { _, method, args ->
        if (method.name == "onAuthAccessDenied") denied = (args[1] as MailboxProfile).login
        null
    } as AccessibilityErrorDelegate

    @Test
    fun refusedRenewalTellsTheScreen() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"secret"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        val prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (key in listOf("swa", "mail_api")) prefs.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", host)
        prefs.commit()
        val kate = server.state.account("kate@mail.example")
        val tokens = server.state.issue(kate)
        server.state.endTokens(kate, null)
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "kate@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // the folders loads of the mailbox and their completion handler, as the data manager joins them; four
        // at once, as the mailbox's screens send their requests, so four renewals wait for the authenticator
        val loads = List(4) { FoldersLoader(app, BaseMailboxContext(MailboxProfile("kate@mail.example"))) }
        val load = loads[0]
        try {
            val futures = loads.map { it.execute(ExecutorSelectors.defaultSelector()) as java.util.concurrent.Future<*> }
            // the account manager binds the authenticator on the main thread
            val end = System.currentTimeMillis() + 30000
            while (!futures.all { it.isDone } && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        } finally {
            server.stop()
        }
        OnAuthorizedCommandCompleted(AccessCallBackHolder(delegate, null), MailboxProfile("kate@mail.example"), app.dataManager).onCommandComplete(load)
        // each renewal was refused, not left undone
        for (each in loads) assertTrue(each.status.toString(), each.status is NetworkCommandStatus.ERROR_INVALID_LOGIN)
        assertEquals("kate@mail.example", denied)
    }
}
