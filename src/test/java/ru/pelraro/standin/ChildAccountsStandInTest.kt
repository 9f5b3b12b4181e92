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
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.AuthChildAccountsCmd
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.TokenRenewalTest

/**
 * Against the server stand-in: the profile of a parent (the seed's "parent" link of its child) gives the
 * account its parental mode, user type, VK and ESIA bindings and two-factor state, and the child accounts' sign-in asks the
 * server for the parent's children and signs the child in. The sign-in itself asks for the profile, so the user type
 * that the child promo reads is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TokenRenewalTest.PlatformAccountManager::class])
class ChildAccountsStandInTest {

    @Test
    fun parentProfileIsKeptAndItsChildSignsIn() {
        val app = RuntimeEnvironment.getApplication()
        // The child's "parent" field names ann, which makes ann a parent. Ann alone has two-factor
        // enabled.
        val server = MailServer(JsonParser.parseString("""{"accounts":[
            {"login":"$LOGIN","password":"secret","name":"Ann Lee","two_factor_enabled":true},
            {"login":"kid@mail.example","password":"secret","name":"Kid Lee","parent":"$LOGIN"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", host).commit()
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // The profile command writes the user data checked below.
        val profile = GetUserDataCommand(app, GetUserDataCommand.Params(BaseMailboxContext(MailboxProfile(LOGIN)), CommonDataManager.from(app)))
        AuthorizedCommandImpl.createRequest(app, LOGIN, null, profile)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Runs after the profile has been stored, with ann as the signed-in account.
        val children = AuthChildAccountsCmd(app).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        server.stop()

        val data = Authenticator.getAccountManagerWrapper(app)
        val account = Account(LOGIN, "com.my.mail")
        // Expected values in key order: parental mode "parent", user type "regular", VK false,
        // two-factor true (from the seed), ESIA false. All are stored as strings.
        assertEquals(listOf("parent", "regular", "false", "true", "false"), listOf(MailboxProfile.ACCOUNT_KEY_PARENTAL_MODE,
            MailboxProfile.ACCOUNT_KEY_USER_TYPE, MailboxProfile.ACCOUNT_KEY_BOUND_TO_VK,
            MailboxProfile.ACCOUNT_KEY_TWO_FACTOR_ENABLED, MailboxProfile.ACCOUNT_KEY_BOUND_TO_ESIA).map { data.getUserData(account, it) })
        // The cast fails unless the status is OK. Each bundle in the list carries an AUTH_DATA
        // list, and orEmpty treats a missing one as no entries.
        val authData = ((children as CommandStatus.OK<*>).data as List<*>).map { it as Bundle }
            .flatMap { it.getParcelableArrayList<Bundle>("AUTH_DATA").orEmpty() }
        // Only kid, ann's one child, is signed in.
        assertEquals(listOf("kid@mail.example"), authData.map { it.getString(AccountManager.KEY_ACCOUNT_NAME) })
    }

    @Test
    fun theSignInAsksForTheUserType() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString(
            """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Ann Lee","user_type":"regular"}]}""").asJsonObject)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.start(0)}").commit()
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        val data = Authenticator.getAccountManagerWrapper(app)
        // Polls up to 100 times at 100 ms, about 10 s, and stops as soon as the user type is set.
        for (i in 0 until 100) {
            if (data.getUserData(Account(LOGIN, "com.my.mail"), MailboxProfile.ACCOUNT_KEY_USER_TYPE) != null) break
            Thread.sleep(100)
        }
        server.stop()
        // Reads again after the loop, so a timeout fails with null instead of passing.
        assertEquals("regular", data.getUserData(Account(LOGIN, "com.my.mail"), MailboxProfile.ACCOUNT_KEY_USER_TYPE))
    }

    private companion object {
        /**
         * Also interpolated into the seed JSON, so the seeded login and the stored account name
         * always match.
         */
        const val LOGIN = "ann@mail.example"
    }
}
