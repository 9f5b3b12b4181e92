package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.TokenRenewalTest

/**
 * Against the server stand-in: once the stand-in lets the account's access token expire, the
 * profile request is refused, the app renews the token with its refresh token and gets the profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TokenRenewalTest.PlatformAccountManager::class])
class AuthTokenRenewalTest {

    @Test
    fun expiredTokenIsRenewedAndTheProfileLoads() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString(
            """{"accounts":[{"login":"ann@mail.example","password":"secret","name":"Ann Lee"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        val prefs = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (key in listOf("swa", "mail_api")) prefs.putString("ru.pelraro.preference_scheme_$key", "http").putString("ru.pelraro.preference_host_$key", host)
        prefs.commit()
        val ann = server.state.account("ann@mail.example")
        val tokens = server.state.issue(ann)
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        server.state.expire(ann)
        val params = GetUserDataCommand.Params(BaseMailboxContext(MailboxProfile("ann@mail.example")), CommonDataManager.from(app))
        // Wraps the profile command so it runs under ann's authorization.
        val command = AuthorizedCommandImpl.createRequest(app, "ann@mail.example", null, GetUserDataCommand(app, params))
        // Waits at most 20 seconds for the command's result.
        command.execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        server.stop()

        // Loaded only with a renewed token: the stand-in refuses the expired one.
        assertEquals("Ann", (command.status?.data as GetUserDataResult).firstName)
    }
}
