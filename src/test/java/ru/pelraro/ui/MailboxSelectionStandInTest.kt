/*
 * A Robolectric test that a letter selected by a long tap and marked unread from the edit-mode
 * menu ends up unread on the server. Each test instance starts a MailServer seeded from SEED, with
 * one account and one Inbox letter "Hello", and stops it in @After. The flow runs in this order:
 * sign in against the server, sync messages, open the mailbox list, select the row, tap the unread
 * action, wait for the database write, run the offline sync, and read the letter back from the
 * server's state. Reading the server rather than the app database is what shows the change was
 * sent.
 */
package ru.pelraro.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailApi
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.sync.OfflineSyncCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * On the mailbox screen against the server stand-in: a letter selected with a long tap and marked
 * unread from the edit-mode menu is unread on the server after the offline sync (the selection hands the
 * editor the letters' ids).
 */
@RunWith(RobolectricTestRunner::class)
class MailboxSelectionStandInTest {

    /**
     * The server starts in the field initializer, so each test's fresh instance has its own server
     * on a free port that signIn reads through port().
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun letterSelectedInTheListIsMarkedUnreadOnTheServer() {
        signIn()
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // the list's first load resolves its folder in the folder cache, which the sign-in's load fills
        settleUntil { CommonDataManager.from(app).cache.foldersCache.getForCurrentAccount(0L) != null }
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        settleUntil { subject(mailbox.window.decorView) != null }

        // Starts at the subject's text view and walks up through its parents to the first
        // long-clickable view, the row, since the text view itself may not take long clicks.
        generateSequence(subject(mailbox.window.decorView) as View?) { it.parent as? View }
            .first { it.isLongClickable }.performLongClick()
        // A fixed 1-second wait lets edit mode and its menu appear before the menu item is
        // clicked.
        settleUntil(1000) { false }
        shadowOf(mailbox).clickMenuItem(com.my.mail.R.id.toolbar_action_unread)
        // the mark is written on a database thread (its change bit, then the unread flag): an offline sync before it sends nothing
        settleUntil { letter().isUnread }
        OfflineSyncCommand(app, Bundle().apply { putParcelable("bundle_account", Account(ANN, "com.my.mail")) })
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // single fails unless exactly one server-side letter has the subject "Hello".
        assertEquals(true, MailApi.letters(server.state.account(ANN)).single { it.subject == "Hello" }.unread)
    }

    private fun subject(view: View) = text(view, "Hello")

    /**
     * Reads every MailMessage row from the app database; single throws unless exactly one has the
     * subject "Hello".
     */
    private fun letter() = GlobalContentDaoProvider.getDao<MailMessage, Any>(app, MailMessage::class.java)
        .queryForAll().single { it.subject == "Hello" }

    /**
     * Depth-first search for a shown TextView with exactly this text. EditText is excluded so an
     * input field holding the same text does not match, and isShown also requires every ancestor
     * to be visible.
     */
    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view !is EditText && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // The issued tokens go into the bundle as access first, then refresh.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // Registers the same account name and type that the offline sync's bundle names later.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        // The account is set before initialize, and the wait below keeps the sync from running on
        // an uninitialized manager.
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
    }

    /**
     * Defaults to a 10-second deadline. Each pass advances the looper by 100 ms and sleeps 20 ms,
     * and the condition is checked after every pass.
     */
    private fun settleUntil(millis: Long = 10000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee", "letters": {"INBOX": [
            {"from": "bob@mail.example", "to": "$ANN", "subject": "Hello", "text": "See the plan.", "date": "2026-12-01T10:00:00Z"}]}}]}"""
    }
}
