package ru.pelraro.standin

import android.accounts.Account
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
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.cmd.server.UserEditCommandFactory
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.TokenRenewalTest

/**
 * Against the server stand-in: the first name changed on the name screen (its user edit request) is
 * kept by the server, and a later sign-in's profile request gives the account the new name the screens show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TokenRenewalTest.PlatformAccountManager::class])
class AccountNameStandInTest {

    @Test
    fun changedNameIsShownAfterTheNextSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString(
            """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Ann Lee"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", host).commit()
        fun signIn() {
            val tokens = server.state.issue(server.state.account(LOGIN))
            BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
                putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
                putString("ru.pelraro.oauth2.access", tokens[0])
                putString("ru.pelraro.oauth2.refresh", tokens[1])
            })
        }
        fun run(command: ru.pelraro.serverapi.ServerCommandBase<*, *>) = AuthorizedCommandImpl.createRequest(app, LOGIN, null, command)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        val mailbox = BaseMailboxContext(MailboxProfile(LOGIN))
        signIn()
        // The sign-in asks for the profile itself: its answer (the old name) is kept before the name changes, or it
        // could be kept after the new one. The last value it keeps is the registration date.
        val until = System.currentTimeMillis() + 10000
        while (Authenticator.getAccountManagerWrapper(app).getUserData(Account(LOGIN, "com.my.mail"), MailboxProfile.ACCOUNT_REG_DATE) == null &&
            System.currentTimeMillis() < until) Thread.sleep(20)
        run(UserEditCommandFactory(app, mailbox).createChangeNameCommand("Anna", "Lee"))

        signIn()
        run(GetUserDataCommand(app, GetUserDataCommand.Params(mailbox, CommonDataManager.from(app))))
        server.stop()
        assertEquals("Anna Lee", CommonDataManager.from(app).getDisplayName(LOGIN))
    }

    private companion object {
        const val LOGIN = "ann@mail.example"
    }
}
