/*
 * Each test calls signIn first. It points the mail API at a MailServer, saves tokens, adds the
 * account to the shadow AccountManager, initializes the data manager and syncs the mailbox. The
 * tests then act through app commands or activities and check the server's own letters through
 * MailApi. settleUntil drives the main looper until a condition holds or 5 s pass. login turns the
 * folder-login callbacks into a word the test can compare.
 */
package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import com.my.mail.R
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailApi
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.server.TornadoRedirectCommand
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FolderLogin
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.writemail.FromShortcutToMyselfMailActivity

/**
 * Against the server stand-in: a letter redirected to tom reaches his inbox, the mail-to-myself shortcut opens a compose
 * screen addressed to the user that stays (nothing is sent), and a folder's wrong password is refused, the right one taken.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectShortcutFolderStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    /**
     * The one mailbox context for ANN is shared by the redirect command, the folder login and the
     * sync.
     */
    private val mailbox = BaseMailboxContext(MailboxProfile(ANN))

    @After
    fun stop() = server.stop()

    @Test
    fun redirectedLetterReachesTheRecipientsInbox() {
        signIn()
        // single throws unless exactly one of ANN's server letters has the subject Lunch.
        val lunch = MailApi.letters(server.state.account(ANN)).single { it.subject == "Lunch" }
        // redirect carries the server's id for the letter, so the command sends that letter on to
        // TOM.
        val params = TornadoSendParamsImpl(mailbox, app.dataManager).apply {
            to = TOM
            redirect = lunch.id
        }

        // The command's result is not inspected; the check reads TOM's letters on the server
        // instead.
        TornadoRedirectCommand(app, mailbox, params, false).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // TOM's seed has no letters, so a list of exactly Lunch means the redirect arrived once.
        assertEquals(listOf("Lunch"), MailApi.letters(server.state.account(TOM)).map { it.subject })
    }

    @Test
    fun mailToMyselfShortcutOpensAComposeScreenAddressedToTheUser() {
        signIn()
        // The activity is built with the shortcut's action, and setup takes it through its
        // start-up lifecycle.
        val compose = Robolectric.buildActivity(FromShortcutToMyselfMailActivity::class.java,
            Intent("ru.pelraro.ui.writemail.FILLED_FROM_SHORTCUT")).setup().get()
        // The first wait ends once the recipient field exists.
        settleUntil { compose.findViewById<CompoundLetterView>(R.id.to) != null }
        // This wait never reports done, so it always runs the full 5 s and gives a late finish or
        // send time to happen before the checks.
        settleUntil { false }

        // The compose screen must still be open after the wait.
        assertFalse(compose.isFinishing)
        assertEquals(listOf(ANN), compose.findViewById<CompoundLetterView>(R.id.to).addresses.map { it.address })
        // ANN's server letters are still the two seeded ones, so nothing was sent.
        assertEquals(listOf("Lunch", "Statement"), MailApi.letters(server.state.account(ANN)).map { it.subject })
    }

    @Test
    fun wrongFolderPasswordIsRefusedAndTheRightOneOpensTheFolder() {
        signIn()
        val folders = CommonDataManager.from(app).cache.foldersCache
        // The wait lasts until the folder cache holds a folder named Private.
        settleUntil { folders.all.any { (it as MailBoxFolder).name == "Private" } }
        val private = folders.all.map { it as MailBoxFolder }.single { it.name == "Private" }.id.toLong()

        // The seed gives Private the password p1, so "wrong" must be denied and p1 accepted.
        assertEquals("denied", login(FolderLogin(private, "wrong")))
        assertEquals("success", login(FolderLogin(private, "p1")))
    }

    /**
     * Each listener callback sets its own word. If no callback comes within 5 s, the result is
     * null and the caller's assert fails on it.
     */
    private fun login(folderLogin: FolderLogin): String? {
        var outcome: String? = null
        app.dataManager.foldersManager.loginToFolder(AccessCallBackHolder(null, null), mailbox, folderLogin,
            object : FoldersManager.FolderLoginListener {
                override fun onSuccess() { outcome = "success" }
                override fun onAccessDenied() { outcome = "denied" }
                override fun onProfileLoaded(profile: MailboxProfile) { outcome = "no auth" }
                override fun onCancelled() { outcome = "cancelled" }
                override fun onError() { outcome = "error" }
            })
        settleUntil { outcome != null }
        return outcome
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // The account must be in the AccountManager and set on the data manager before initialize
        // runs.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        // The sync below waits until initialize has finished.
        settleUntil { app.dataManager.isInitialized }
        // The sync runs to completion, within 20 s, before the test goes on.
        SyncMessagesCommand(app, LoadMailsParams(mailbox, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
    }

    /**
     * The do-while runs at least one pass even if done is already true. Each pass advances the
     * looper 100 ms and sleeps 20 ms. On timeout it returns quietly and leaves the failure to the
     * test's checks.
     */
    private fun settleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        const val TOM = "tom@mail.example"
        /**
         * Private holds Statement behind the password p1. TOM is seeded with no letters, so
         * anything in his inbox came from the redirect.
         */
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "letters": {
            "INBOX": [{"from": "bob@mail.example", "to": "$ANN", "subject": "Lunch", "text": "At noon?", "date": "2026-12-01T10:00:00Z"}],
            "Private": [{"from": "bank@bank.example", "to": "$ANN", "subject": "Statement", "text": "November.", "date": "2026-12-02T10:00:00Z"}]},
            "folders": [{"name": "Private", "password": "p1"}]},
            {"login": "$TOM", "password": "secret"}]}"""
    }
}
