package ru.pelraro.serverapi

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * A server command answered "no auth" (status 403) renews the account's access token with
 * its refresh token at the auth host ("swa" host setting; both hosts are a local server here), the
 * account manager keeps the new token and the command runs again with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TokenRenewalTest.PlatformAccountManager::class])
class TokenRenewalTest {

    /** As on a device, a token the account manager lacks comes from the app's authenticator and is kept. */
    @Implements(AccountManager::class)
    class PlatformAccountManager : ShadowAccountManager() {
        @Implementation
        override fun blockingGetAuthToken(account: Account, type: String, notify: Boolean): String? =
            super.blockingGetAuthToken(account, type, notify)
                ?: Authenticator(RuntimeEnvironment.getApplication()).getAuthToken(null, account, type, null)
                    .getString(AccountManager.KEY_AUTHTOKEN)?.also { setAuthToken(account, type, it) }

        /** Under the lock that setAuthToken takes, as a device's account manager serves one call at a time. */
        @Implementation
        @Synchronized
        override fun invalidateAuthToken(accountType: String, authToken: String) = super.invalidateAuthToken(accountType, authToken)
    }

    @Test
    fun noAuthAnswerRenewsTheTokenAndRepeatsTheCommand() {
        val app = RuntimeEnvironment.getApplication()
        val requests = ArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val request = ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString()
                synchronized(requests) { requests += request }
                val text = when {
                    ex.requestURI.path == "/token" -> """{"access_token":"access-2","refresh_token":"refresh-2","expires_in":3600}"""
                    request.startsWith("/api/v1/user?") && "token=access-2" !in request -> """{"status":403,"body":"token"}"""
                    else -> """{"status":200,"body":{}}"""
                }.toByteArray()
                ex.sendResponseHeaders(200, text.size.toLong())
                ex.responseBody.use { it.write(text) }
            }
            start()
        }
        val host = "127.0.0.1:${server.address.port}"
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http").putString("ru.pelraro.preference_host_mail_api", host)
            .putString("ru.pelraro.preference_scheme_swa", "http").putString("ru.pelraro.preference_host_swa", host).commit()
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "me@mail.example")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        val params = GetUserDataCommand.Params(BaseMailboxContext(MailboxProfile("me@mail.example")), CommonDataManager.from(app))
        val command = AuthorizedCommandImpl.createRequest(app, "me@mail.example", null, GetUserDataCommand(app, params))
        command.execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        server.stop(0)

        // The app's own folder sync and the sign-in's user-data refresh (the same request) may run beside it: one
        // that drops the refused token first has the command's request go out with none, refused too, and one
        // renewal may already hold the new token; only the user-data requests and the renewals are read, each once.
        val seen = requests.filter { it.startsWith("/api/v1/user?") || it.startsWith("/token?") }.map { r ->
            Regex("[?&](refresh_)?token=([^&]*)").findAll(r).joinToString { it.value.drop(1) } }.distinct()
        assertEquals(seen.toString(), listOf("token=access-1", "token=access-2"), listOf(seen.first(), seen.last()))
        assertTrue(seen.toString(), "refresh_token=refresh-1" in seen)
        val account = Account("me@mail.example", "com.my.mail")
        assertEquals("access-2", AccountManager.get(app).peekAuthToken(account, "ru.pelraro.oauth2.access"))
        assertEquals("refresh-2", AccountManager.get(app).peekAuthToken(account, "ru.pelraro.oauth2.refresh"))
        assertTrue(command.status.toString(), command.statusOK())
    }
}
