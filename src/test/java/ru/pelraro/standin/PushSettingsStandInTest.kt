/*
 * Points the app's mail API at a MailServer over http, signs in with server-issued tokens, and
 * registers the account with the shadow AccountManager. It then sends push settings with
 * SendPushSettingsRequest. Next it ends the tokens on the server and signs in again for a new
 * session. In that session UpdateLocalPushSettingsCmd pulls the settings into local storage, and
 * LoadFiltersDbCommand reads them back for the comparison. Each command waits up to 20 s through
 * getOrThrow.
 */
package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand
import ru.pelraro.data.cmd.server.SendPushSettingsRequest
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.pushfilters.FilterAccessor
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.pushfilters.PushFilterEntity
import ru.pelraro.logic.pushfilters.PushFilterItem
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Against the server stand-in: the push settings the app sends (its inbox off, a social sender's filter,
 * the groups on) are kept by the server and given back to the account's next session, which stores them with
 * the account's folders.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PushSettingsStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    private fun signIn() {
        // issue returns the token pair; index 0 goes in as the access token and index 1 as the
        // refresh token.
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
    }

    @Test
    fun sentSettingsAreGivenBackToTheNextSession() {
        // The scheme and host must be written before any command runs, or requests would not reach
        // this server. commit writes them synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        signIn()
        shadowOf(AccountManager.get(app)).addAccount(Account(LOGIN, "com.my.mail"), app.packageName)
        // The folder filter for item 0 is off for LOGIN, the social filter for item 3 is on with
        // no account, and SERVICE has no items.
        val filters = mapOf<PushFilter.Type, List<PushFilterItem>>(
            PushFilter.Type.FOLDER to listOf(PushFilterEntity(0L, PushFilter.Type.FOLDER, LOGIN, false)),
            PushFilter.Type.SOCIAL to listOf(PushFilterEntity(3L, PushFilter.Type.SOCIAL, null, true)),
            PushFilter.Type.SERVICE to emptyList())
        // Every filter type gets a group filter that is turned on.
        val groups = PushFilter.Type.values().associateWith { PushGroupFilterEntity(it, true) as PushFilter }
        val sent = SendPushSettingsRequest(app, SendPushSettingsRequest.Params(AccountInfo(LOGIN), null,
            FilterAccessor(filters, groups, 7L)), true).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertTrue(sent.toString(), sent is CommandStatus.OK<*>)

        // Ending the account's tokens and signing in again makes the load below run in a fresh
        // session, so the settings must come from the server.
        server.state.endTokens(server.state.account(LOGIN), null)
        signIn()
        val loaded = UpdateLocalPushSettingsCmd(app, BaseMailboxContext(MailboxProfile(LOGIN)))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertTrue(loaded.toString(), loaded is CommandStatus.OK<*>)
        val stored = (LoadFiltersDbCommand(app).execute(ExecutorSelectors.defaultSelector())
            .getOrThrow(20, TimeUnit.SECONDS) as AsyncDbHandler.CommonResponse<*, *>).obj as FilterAccessor
        val items = PushFilter.Type.values().flatMap { stored.get(it) }
        // Only items 0 and 3 are compared, sorted by id, so other stored items don't matter. The
        // folder item comes back titled Inbox, and the social item is titled "3" with a null
        // account.
        assertEquals(listOf("FOLDER:0:Inbox:$LOGIN:false", "SOCIAL:3:3:null:true"), items.filter { it.itemId == 0L || it.itemId == 3L }
            .sortedBy { it.itemId }.map { "${it.filterType}:${it.itemId}:${it.title}:${it.account}:${it.state}" })
        // The folder group filter sent as on must also be stored as on.
        assertTrue(stored.getGroupFilter(PushFilter.Type.FOLDER).state)
    }

    private companion object {
        const val LOGIN = "me@mail.example"
        const val SEED = """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Me Here"}]}"""
    }
}
