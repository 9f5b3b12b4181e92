package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.DeleteAccountEvent
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractorImpl
import ru.pelraro.ui.fragments.mailbox.DeleteAccountState

/**
 * Against the server stand-in: the deletion asks for a code, the code the stand-in "sent"
 * confirms it, the account is gone from the server and the app signs it out.
 */
@RunWith(RobolectricTestRunner::class)
class AuthDeleteAccountTest {

    @Test
    fun confirmedDeletionRemovesTheAccountEverywhere() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString(
            """{"accounts":[{"login":"ann@mail.example","password":"secret","name":"Ann Lee"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        val prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (key in listOf("swa", "mail_api")) prefs.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", host)
        // commit() writes synchronously, so the settings are in place before the first request is
        // built.
        prefs.commit()
        val ann = server.state.account("ann@mail.example")
        // tokens[0] is the access token and tokens[1] the refresh token, stored that way just
        // below.
        val tokens = server.state.issue(ann)
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        val dataManager = CommonDataManager.from(app)
        // Makes ann the current account of the data manager used by the deletion repository.
        dataManager.setAccount(dataManager.getAccount("ann@mail.example"))
        // Analytics replaced by a dynamic proxy whose every call returns null and records nothing.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, _, _ -> null }
        val interactor = DeleteAccountInteractorImpl(dataManager.deleteAccountRepository, { true }, analytics as MailAppAnalytics)
        try {
            runBlocking { interactor.makeDeleteCall(AccessCallBackHolder(null, null), "ann@mail.example") }
            // The cast fails the test unless the deletion request moved the state to waiting for
            // the code. Its token is passed on to the confirmation.
            val waiting = interactor.state.value as DeleteAccountState.WaitingConfirmCodeInSms
            val code = server.state.codes.last(ann).value
            runBlocking { interactor.confirmDeleteAccount(AccessCallBackHolder(null, null), waiting.token, "ann@mail.example", code) }
            // Polls for up to 10 s: idle the main looper, then sleep 20 ms, until the event flow
            // has a replayed value.
            val until = System.currentTimeMillis() + 10000
            while (interactor.eventFlow.replayCache.isEmpty() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            server.stop()
        }
        // The emitted event must be AccountDeleted(false).
        assertEquals(DeleteAccountEvent.AccountDeleted(false), interactor.eventFlow.value)
        // The server no longer knows the login.
        assertNull(server.state.account("ann@mail.example"))
        // No account of the app's type is left in the AccountManager, so the app has signed ann
        // out.
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
    }
}
