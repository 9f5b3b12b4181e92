/*
 * Runs confirmed account deletion end to end against a local HTTP server on a free port. The mail
 * API host preference points at that server, an account is signed in through BaseAuthDelegate and
 * made current, and DeleteAccountInteractorImpl confirms the deletion. The test then pumps the
 * main looper until the interactor's event flow has a value or ten seconds pass, stops the server,
 * and checks the request sent, the event, and that the account is gone from AccountManager and
 * from the data manager.
 */
package ru.pelraro.ui.settings

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/**
 * The delete-account screen's confirmed deletion goes to the mail API (a local server here)
 * with the account's token, then signs the account out: it leaves the account manager and the app's
 * account list, and with no other account none is current.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Test
    fun confirmedDeletionSignsTheOnlyAccountOut() {
        val app = RuntimeEnvironment.getApplication()
        // The handler runs on the server's own thread, so the list is synchronized.
        val requests = java.util.Collections.synchronizedList(ArrayList<String>())
        // Port 0 lets the system pick a free port; the real port is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests += URLDecoder.decode(exchange.requestURI.toString() + "&" + exchange.requestBody.readBytes().decodeToString(), "UTF-8")
                // Every path gets the same JSON answer: status 200 and an empty body.
                val answer = """{"status":200,"body":{}}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        // commit writes synchronously, so the host is set before any request is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "me@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        val dataManager = CommonDataManager.from(app)
        // Chosen as the accounts drawer does: the login an earlier test made current stays cached process-wide.
        dataManager.setAccount(dataManager.getAccount("me@mail.example"))
        // Ignores every analytics call and returns null.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, _, _ -> null }
        val interactor = DeleteAccountInteractorImpl(dataManager.deleteAccountRepository, { true }, analytics as MailAppAnalytics)
        // The code 123456 is expected in the request as reg_token.value.
        runBlocking { interactor.confirmDeleteAccount(AccessCallBackHolder(null, null), "reg-1", "me@mail.example", "123456") }
        val until = System.currentTimeMillis() + 10000
        // Idling the looper runs posted main-thread work and the sleep gives other threads time;
        // the loop ends on the first event or after ten seconds, and an empty cache then fails the
        // check below.
        while (interactor.eventFlow.replayCache.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        server.stop(0)

        assertEquals(DeleteAccountEvent.AccountDeleted(false), interactor.eventFlow.value)
        // Other requests of the signed-in account (its folder list) may come in around it.
        val sent = requests.firstOrNull { it.startsWith("/api/v1/user/delete/confirm?") }.toString()
        // firstOrNull with toString turns a missing request into the text null, so the failure
        // message shows what was found.
        assertTrue(sent, sent.startsWith("/api/v1/user/delete/confirm?") && "token=access-1" in sent && "reg_token.value=123456" in sent)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
        assertTrue(dataManager.accounts.isEmpty())
        // With the only account gone, no login stays current.
        assertNull(dataManager.activeLogin)
    }
}
