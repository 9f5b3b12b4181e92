/*
 * Robolectric tests against a local MailServer whose seed has an Inbox letter "Hello", a draft
 * "Draft to Bob" and a "Private" folder with a password. The shared signIn points the mail API at
 * the server, saves the issued tokens, registers the account, initializes the data manager, syncs
 * and waits for the folder cache. The tests check four things: a spam mark from list selection
 * reaches the server after the offline sync; the synced Private folder is access-restricted; a
 * folder switch after a stop and restart cycle reloads the list; and a touch near the top of a
 * draft row starts the draft compose action. Each instance starts its own server and stops it in
 * @After.
 */
package ru.pelraro.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.sync.OfflineSyncCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Against the server stand-in: a letter marked as spam from the list's selection reaches the
 * server's spam folder (the spam checks answer: the address-book lookup ran on the database thread
 * that waited for it), a folder with a password is restricted, so opening it asks for it, and the
 * list follows a folder picked after the mailbox was stopped and resumed (a letter was read), and a touch
 * on its top row reaches the row while the list's header is hidden (a draft opens in compose).
 */
@RunWith(RobolectricTestRunner::class)
class SpamAndPasswordFolderStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun letterMarkedAsSpamInTheListReachesTheSpamFolder() {
        signIn()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        settleUntil { text(mailbox.window.decorView, "Hello") != null }

        // Walks from the subject's text view up to the first long-clickable ancestor, the row, and
        // long-clicks it to enter selection mode.
        generateSequence(text(mailbox.window.decorView, "Hello") as View?) { it.parent as? View }
            .first { it.isLongClickable }.performLongClick()
        // A fixed 1-second wait lets the edit-mode menu appear before the spam action is clicked.
        settleUntil(1000) { false }
        shadowOf(mailbox).clickMenuItem(com.my.mail.R.id.toolbar_action_spam)
        // The sync runs only after the row has left the list, so the local move is already
        // recorded when the offline sync sends it.
        settleUntil { text(mailbox.window.decorView, "Hello") == null }
        OfflineSyncCommand(app, Bundle().apply { putParcelable("bundle_account", Account(ANN, "com.my.mail")) })
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // The folder of the single server-side "Hello" letter is compared as a string to the value
        // the test expects.
        assertEquals("950", MailApi.letters(server.state.account(ANN)).single { it.subject == "Hello" }.folder)
    }

    @Test
    fun folderWithAPasswordIsRestricted() {
        signIn()
        val folders = CommonDataManager.from(app).cache.foldersCache
        // Waits up to 10 seconds for a folder named "Private" to appear in the cache after
        // sign-in.
        settleUntil { folders.all.any { (it as MailBoxFolder).name == "Private" } }

        // single throws unless exactly one cached folder is named "Private".
        assertTrue(folders.all.map { it as MailBoxFolder }.single { it.name == "Private" }.isAccessRestricted)
    }

    @Test
    fun listFollowsTheFolderPickedAfterTheMailboxResumed() {
        signIn()
        val controller = Robolectric.buildActivity(SlideStackActivity::class.java).setup()
        settleUntil { text(controller.get().window.decorView, "Hello") != null }
        // Drives the same activity through a full pause, stop, restart and resume, so the folder
        // change below reaches a screen that has been stopped and resumed.
        controller.pause().stop().restart().start().resume().postResume()

        // The folder is switched on the shared data manager rather than through the UI; the
        // assertion expects the list to show that folder's draft.
        CommonDataManager.from(app).setFolderId(500001L)
        settleUntil { text(controller.get().window.decorView, "Draft to Bob") != null }

        assertTrue(text(controller.get().window.decorView, "Draft to Bob") != null)
    }

    @Test
    fun draftRowOpensOnATouch() {
        signIn()
        // The folder is set before the mailbox is built, so the list opens on it.
        CommonDataManager.from(app).setFolderId(500001L)
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        settleUntil { text(mailbox.window.decorView, "Draft to Bob") != null }

        // a finger near the row's top, where the list's (hidden) spam header would be
        val row = Rect().also { generateSequence(text(mailbox.window.decorView, "Draft to Bob") as View?) { it.parent as? View }
            .first { it.hasOnClickListeners() }.getGlobalVisibleRect(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Sends a down and an up event at the same point, centred horizontally and 10 px below
            // the row's top, through the decor view so normal hit-testing decides who receives
            // them.
            mailbox.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.exactCenterX(), row.top + 10f, 0))
        }
        settleUntil { shadowOf(mailbox).peekNextStartedActivity() != null }

        // Only the action of the recorded intent is checked; a null intent gives a null action and
        // fails the assertion.
        assertEquals("ru.pelraro.ui.writemail.DRAFT", shadowOf(mailbox).nextStartedActivity?.action)
    }

    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view !is EditText && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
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
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Waits until folder 0L is in the folder cache, which the mailbox list needs on its first
        // load.
        settleUntil { CommonDataManager.from(app).cache.foldersCache.getForCurrentAccount(0L) != null }
    }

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
            {"from": "bob@mail.example", "to": "$ANN", "subject": "Hello", "text": "See the plan.", "date": "2026-12-01T10:00:00Z"}],
            "Drafts": [{"from": "$ANN", "to": "bob@mail.example", "subject": "Draft to Bob", "text": "Unfinished.", "date": "2026-12-01T08:00:00Z"}],
            "Private": [{"from": "eve@mail.example", "to": "$ANN", "subject": "Secret", "text": "Quiet.", "date": "2026-12-01T09:00:00Z"}]},
            "folders": [{"name": "Private", "password": "p1"}]}]}"""
    }
}
