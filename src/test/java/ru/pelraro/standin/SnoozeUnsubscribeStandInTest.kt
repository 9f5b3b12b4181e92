package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import com.my.mail.R
import com.google.gson.JsonParser
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mailserver.MailApi
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.sync.OfflineSyncCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.fragments.view.toolbar.theme.SlideStackToolbarConfiguration

/** Unsubscribe from a newsletter letter and 32 (snooze a letter) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SnoozeUnsubscribeStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val mailbox = BaseMailboxContext(MailboxProfile(ANN))

    @After
    fun stop() = server.stop()

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // issue returns the token pair; index 0 goes in as the access token and index 1 as the
        // refresh token.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // The account must also exist in the shadowed account manager under the "com.my.mail" type
        // used again in offlineSync.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        val until = System.currentTimeMillis() + 10000
        // The wait ends when initialization finishes or after 10 seconds, whichever comes first.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // Pulls the seeded letters into the local database, waiting up to 20 seconds for the
        // command's result.
        SyncMessagesCommand(app, LoadMailsParams(mailbox, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
    }

    private fun offlineSync() = OfflineSyncCommand(app, Bundle().apply { putParcelable("bundle_account", Account(ANN, "com.my.mail")) })
        .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

    /**
     * Counts the rows the query returns in the mail provider's database; use closes the cursor.
     */
    private fun rows(sql: String) = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
        .rawQuery(sql, null).use { it.count }

    /** The snooze change's last row, its pending action: an offline sync that starts before it sends nothing. */
    private fun snoozeQueued() = rows("SELECT id FROM pending_sync_actions WHERE action_type = 'CHANGE_MAIL_SNOOZE'") > 0

    /**
     * Polls with 50 ms sleeps, so background writers get time between looper passes, and stops
     * after 10 seconds even if done never turns true.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun newsletterOpensUnsubscribableAndTheUnsubscribeReachesTheServer() {
        signIn()
        // single throws unless exactly one seeded letter has this subject.
        val deals = MailApi.letters(server.state.account(ANN)).single { it.subject == "Weekly deals" }
        var shown: MailMessageContent? = null
        // Either callback releases the latch; on error shown stays null, so the !! below fails.
        val done = CountDownLatch(1)
        // A bare MailMessage with the id, folder and account is enough to build the header for the
        // content request.
        app.dataManager.getMessageContent(AccessCallBackHolder(null, null), HeaderInfoBuilder.createFromMessage(MailMessage().apply {
            id = deals.id; folderId = 0; accountName = ANN
        }), RequestInitiator.MANUAL, object : DataManager.OnGetMessageCompleteListener {
            override fun onMessageContentLoaded(content: MailMessageContent) { shown = content; done.countDown() }
            override fun onError(isRetryPossible: Boolean) { done.countDown() }
        }, ContentType.FORMATTED_HTML, ContentType.AMP, ContentType.PLAIN_TEXT)
        // The await result is ignored; a timeout also leaves shown null.
        done.await(20, TimeUnit.SECONDS)
        // what UnsubscribeAvailableInteractor reads to offer the letter view's unsubscribe
        assertTrue(shown!!.canUnsubscribe)

        // as UnsubscribeCompleteDialog commits it
        EditorFactory.MailsEditorFactory(deals.id, EditOperationContextImpl(true)).edit(app.dataManager).commit()
        // The unsubscribe is first marked on the local row; syncing before that mark appears would
        // have nothing to send.
        idleUntil { rows("SELECT _id FROM mail_message WHERE changes != 0") > 0 }
        offlineSync()
        assertTrue(deals.unsubscribed)
    }

    @Test
    fun letterSnoozedFromTheLetterViewStaysListedWithItsSnoozeDate() {
        signIn()
        // the letter view (MailViewFragment) inflates its toolbar configuration's menu: the reminder is offered there
        val menu = MenuBuilder(app).also { MenuInflater(app).inflate(SlideStackToolbarConfiguration(app).mailViewMenu, it) }
        assertNotNull(menu.findItem(R.id.toolbar_mailview_action_remind))

        // a period picked in the reminder dialog, as LetterReminderPresenterImpl sets it
        val hello = MailApi.letters(server.state.account(ANN)).single { it.subject == "Hello" }
        // Seven days ahead, in milliseconds.
        val time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)
        app.dataManager.setMessageRemindTime(hello.id, time)
        idleUntil { snoozeQueued() }
        offlineSync()
        assertEquals(time / 1000, hello.snoozeDate)

        SyncMessagesCommand(app, LoadMailsParams(mailbox, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Reads the folder back from local storage after the resync; its snoozeDate is in
        // milliseconds rounded down to the second, so 1,800,000,123,456 comes back as
        // 1,800,000,123,000.
        val listed = LoadFolderContentFromReferencesCommand(app, ANN, 0L, false, 60, false, false)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS) as LoadFolderContentFromReferencesCommand.Result
        // the server lists a snoozed letter with its snooze date, so a sync keeps it for the plate's cancel
        assertEquals(time / 1000 * 1000, listed.items.map { it as MailMessage }.single { it.subject == "Hello" }.snoozeDate)
        // the plate's cancel after that sync reaches the server
        app.dataManager.removeMessageReminder(hello.id)
        idleUntil { snoozeQueued() }
        offlineSync()
        assertEquals(0L, hello.snoozeDate)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        /**
         * unsubscribe_enabled switches on the feature the first test relies on; "Weekly deals"
         * carries unsubscribe wording from a shop address, while "Hello" is an ordinary letter for
         * the snooze test.
         */
        val SEED = """{"configuration": {"unsubscribe_enabled": true}, "accounts": [
            {"login": "$ANN", "password": "secret", "letters": {"INBOX": [
              {"from": "Bob Stone <bob@mail.example>", "subject": "Hello", "text": "See the plan.", "date": "2026-12-01T10:00:00Z"},
              {"from": "deals@shop.example", "subject": "Weekly deals", "text": "Deals. To stop these letters, unsubscribe.",
               "date": "2026-12-02T10:00:00Z"}]}}]}"""
    }
}
