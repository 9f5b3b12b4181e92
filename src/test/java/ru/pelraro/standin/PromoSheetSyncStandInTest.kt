package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import dagger.hilt.EntryPoints
import kotlinx.coroutines.flow.MutableStateFlow
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.data.cmd.server.RequestListenerManager
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.sync.AppSettingsSync
import ru.pelraro.serverapi.TokenRenewalTest
import ru.pelraro.ui.fragments.mailbox.PromoSheetRequestChecker
import ru.pelraro.ui.fragments.mailbox.PromoState

/**
 * Against the server stand-in: the launcher asks for the initial settings sync before any account exists; the
 * mailbox that follows the sign-in asks again, its user and security requests reach the server, and the promo sheets'
 * request check, started after them, becomes ready. The app's one request listener manager keeps only those requests
 * for a listener that comes later.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TokenRenewalTest.PlatformAccountManager::class])
class PromoSheetSyncStandInTest {

    @Test
    fun promoSheetsGetReadyAfterTheSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString(
            """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Ann Lee"}]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", host).commit()
        val sync = AppSettingsSync.getInstance(app)
        sync.requestInitialSync(emptyList())
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        sync.requestInitialSync(CommonDataManager.from(app).accounts)
        val manager = EntryPoints.get(app, AppModuleEntryPoint::class.java).requestListenerManager()
        // the sync's user and security requests have finished: the manager holds them for a listener that comes later
        val until = System.currentTimeMillis() + 20000
        while (!finished(manager).containsAll(listOf("UserSecurityCommand", "UserShortCommand")) && System.currentTimeMillis() < until) {
            Thread.sleep(50)
        }

        val state = MutableStateFlow<PromoState>(PromoState.EmptyPromoState)
        PromoSheetRequestChecker(manager, state, BaseMailboxContext(MailboxProfile(LOGIN))).checkRequestsReady()
        val replayed = mutableListOf<String>()
        manager.addListener(false) { request, _ -> replayed.add(request.javaClass.simpleName) }
        val kept = replayed.sorted()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        assertEquals(PromoState.RequestsCheckedState, state.value)
        // Of the sync's requests only those the promo sheets wait for are kept for a later listener.
        assertEquals(listOf("UserSecurityCommand", "UserShortCommand"), kept)
    }

    /** The finished requests that the manager tells a listener as it is added. */
    private fun finished(manager: RequestListenerManager): List<String> {
        val told = mutableListOf<String>()
        val probe = RequestListenerManager.RequestListener { request, _ -> told.add(request.javaClass.simpleName) }
        manager.addListener(false, probe)
        manager.removeListener(probe)
        return told
    }

    private companion object {
        const val LOGIN = "ann@mail.example"
    }
}
