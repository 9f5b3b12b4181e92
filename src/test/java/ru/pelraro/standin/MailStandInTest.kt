package ru.pelraro.standin

import android.Manifest
import android.accounts.Account
import android.app.Notification
import android.app.NotificationManager
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import mailserver.Folder
import mailserver.MailApi
import mailserver.MailBox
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
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.sendmessage.SendMailWorker
import ru.pelraro.logic.sync.OfflineSyncCommand
import ru.pelraro.logic.sync.PollLocalPushesCommand
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel
import ru.pelraro.utils.Locator

/**
 * The mail jobs (12, 13, 15, 20, 21, 22) against the server stand-in of stubs/server, seeded with two accounts:
 * what the app shows comes from the stand-in's mailboxes, and what the app changes shows there.
 */
@RunWith(RobolectricTestRunner::class)
class MailStandInTest {

    /**
     * Started on a free port at construction and stopped by stop() after each test, so every test
     * gets a freshly seeded server.
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    /**
     * Ann's mailbox context, used by syncInbox and the inbox tests; the thread test builds its own
     * for Eve.
     */
    private val mailbox = BaseMailboxContext(MailboxProfile(ANN))

    @After
    fun stop() = server.stop()

    /** The account is signed in (with tokens the stand-in issued) and the app's mail host is the stand-in. */
    private fun signIn(login: String = ANN) {
        // Only the mail API host is redirected here; the notification-reply test also redirects
        // the config host.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // issue returns the access token at index 0 and the refresh token at index 1; both are
        // saved as if an OAuth sign-in had returned them.
        val tokens = server.state.issue(server.state.account(login))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, login)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        shadowOf(AccountManager.get(app)).addAccount(Account(login, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(login))
        app.dataManager.initialize()
        val until = System.currentTimeMillis() + 10000
        // Initialization posts work to the main looper, so it is idled until isInitialized or ten
        // seconds pass.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    }

    /** The send worker, as WorkManager starts it after the compose screen stored the letter. */
    private fun runSendWorker() {
        // One thread serves as both the worker's background executor and its task executor.
        val executor = Executors.newSingleThreadExecutor()
        // The app's own worker factory builds the worker, so it gets the same dependencies
        // WorkManager would give it. doWork then runs it synchronously on the test thread.
        val factory = app.workManagerConfiguration.workerFactory
        (factory.createWorker(app, SendMailWorker::class.java.name, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )) as SendMailWorker).doWork()
    }

    /**
     * Inbox (folder 0) from offset 0, up to 60 letters, blocking at most 20 seconds.
     */
    private fun syncInbox() = SyncMessagesCommand(app, LoadMailsParams(mailbox, app.dataManager, 0L, 0, 60))
        .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

    /**
     * Each row becomes its columns joined by ":", so a query for theme and is_new yields e.g.
     * "News:1".
     */
    private fun rows(sql: String, vararg args: String): List<String> =
        OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase.rawQuery(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString(":") { c.getString(it) } else null }.toList()
        }

    private fun letter(login: String, subject: String, folder: Long? = null) = MailApi.letters(server.state.account(login))
        .single { it.subject == subject && (folder == null || it.folder == folder.toString()) }

    @Test
    fun inboxListsTheSeededLettersAndOneOpensWithItsAttachment() {
        signIn()
        // The list's refresh: the app has threads on, the account's thread helper on the server is off, so single letters come.
        SyncCommandBuilder.from(app).createSyncSmartCommand(LoadMailsParams(mailbox, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // as the list reads its folder
        val listed = LoadFolderContentFromReferencesCommand(app, ANN, 0L, false, 60, false, false)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS) as LoadFolderContentFromReferencesCommand.Result
        // The seed's newer letter, Hello, lists before the invoice.
        assertEquals(listOf("Hello", "Invoice for May"), listed.items.map { (it as MailMessage).subject })

        val hello = letter(ANN, "Hello", Folder.INBOX)
        var shown: MailMessageContent? = null
        val done = CountDownLatch(1)
        // The header is built from a bare message carrying only the server id, folder 0 and
        // account, as a list row would give.
        app.dataManager.getMessageContent(AccessCallBackHolder(null, null), HeaderInfoBuilder.createFromMessage(MailMessage().apply {
            id = hello.id; folderId = 0; accountName = ANN
        }), RequestInitiator.MANUAL, object : DataManager.OnGetMessageCompleteListener {
            override fun onMessageContentLoaded(content: MailMessageContent) { shown = content; done.countDown() }
            override fun onError(isRetryPossible: Boolean) { done.countDown() }
        }, ContentType.FORMATTED_HTML, ContentType.AMP, ContentType.PLAIN_TEXT)
        // The await's result is not checked; on a timeout or onError, shown stays null and the
        // next line throws.
        done.await(20, TimeUnit.SECONDS)
        val content = shown!!
        assertTrue(content.from, content.from.contains("bob@mail.example"))
        assertTrue(content.formattedBodyHtml, content.formattedBodyHtml.contains("See the plan"))

        // The gallery's download of the attachment, from the link the letter gave.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Hello's seed carries one attachment, so single() holds.
        val attach = content.attachList.single()
        var loaded: Map<*, *>? = null
        val loadedDone = CountDownLatch(1)
        // loadedDone falls on the first of the three callbacks, and only onAttachHeadersLoaded
        // fills loaded.
        app.dataManager.uploadAttachments(mutableListOf(attach), "bob@mail.example", hello.id, null, null) { call ->
            call.call(object : DataManager.LoadAttachListener {
                override fun onAttachLoaded() { loadedDone.countDown() }
                override fun onError() { loadedDone.countDown() }
                override fun onAttachHeadersLoaded(attaches: Map<*, *>?) { loaded = attaches; loadedDone.countDown() }
            })
        }
        val until = System.currentTimeMillis() + 20000
        // Unlike the plain await above, this wait idles the main looper, so work posted there can
        // reach the listener.
        while (loadedDone.count > 0 && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("plan.txt", attach.fullName)
        // The result map is keyed by the attachment's uri, and the downloaded file must hold the
        // seeded text.
        assertEquals("day one: lake", (loaded?.get(attach.uri) as AttachRequest.Result?)?.loadFile?.readText())
    }

    @Test
    fun replyReachesTheOtherAccountsInboxAndTheSendersSent() {
        signIn()
        val hello = letter(ANN, "Hello", Folder.INBOX)
        val arbiter = Locator.locate(app, RequestArbiter::class.java)
        // Stores the reply in the app the way the compose screen does; nothing is sent until
        // runSendWorker runs.
        PrepareAndInsertMessageParamsCmd(app, SendMessagePersistParamsImpl.createInstance().apply {
            setLogin(ANN)
            setTo("bob@mail.example")
            setSubject("Re: Hello")
            setMessageBodyPlain("Sounds good")
            setMessageBodyHtml("<p>Sounds good</p>")
            setSendMessageType(SendMessageType.REPLY)
            setSendMessageReason(SendMessageReason.NEW_MAIL)
            // Ties the reply to Hello's server id, which is what lets the server mark Hello as
            // replied.
            setSendingModeMessageId(hello.id)
        }).execute(arbiter).getOrThrow()
        runSendWorker()

        // The reply lands in Bob's mailbox, looked up by subject alone.
        val arrived = letter(BOB, "Re: Hello")
        assertEquals(listOf(Folder.INBOX.toString(), true, "Sounds good"), listOf(arrived.folder, arrived.unread, arrived.text))
        // The seed already has one "Re: Hello" in Ann's Sent, so the new reply makes 2.
        assertEquals(2, MailApi.letters(server.state.account(ANN)).count { it.subject == "Re: Hello" && it.folder == Folder.SENT.toString() })
        // hello was fetched before the send; its replied flag is read afterwards.
        assertTrue(hello.replied)
    }

    @Test
    fun savedDraftIsKeptInTheDraftsFolderAndListed() {
        signIn()
        PrepareAndInsertMessageParamsCmd(app, SendMessagePersistParamsImpl.createInstance().apply {
            setLogin(ANN)
            setTo(BOB)
            setSubject("Plan")
            setMessageBodyPlain("Draft text")
            setMessageBodyHtml("<p>Draft text</p>")
            setSendMessageType(SendMessageType.NEW_MAIL)
            setSendMessageReason(SendMessageReason.DRAFT)
        }).execute(Locator.locate(app, RequestArbiter::class.java)).getOrThrow()
        runSendWorker()

        val draft = letter(ANN, "Plan", Folder.DRAFTS)
        SyncMessagesCommand(app, LoadMailsParams(mailbox, app.dataManager, Folder.DRAFTS, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Syncing the Drafts folder must bring the draft into mail_message with the same id and
        // folder.
        assertEquals(listOf("Plan"), rows("SELECT theme FROM mail_message WHERE _id = ? AND mFolder = ?", draft.id, Folder.DRAFTS.toString()))
    }

    @Test
    fun threadOfAReplyChainListsAndOpensWithBothLetters() {
        signIn(EVE)
        val context = BaseMailboxContext(MailboxProfile(EVE))
        SyncCommandBuilder.from(app).createSyncSmartCommand(LoadMailsParams(context, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Unlike Ann, Eve's seed sets a helper entry, and her inbox of two letters comes back as a
        // single thread row. "Re: Plans:2" is the newest subject and its message count.
        assertEquals(listOf("Re: Plans:2"), rows("SELECT subject, messages_count FROM mail_thread_representation WHERE folder_id = 0"))

        // The server's thread id is used as the container id of the LoadMailsParams, so the sync
        // and the local read below target that thread.
        val thread = letter(EVE, "Plans").threadId
        val params = LoadMailsParams(context, app.dataManager, thread, 0, 60)
        SyncCommandBuilder.from(app).createSyncThreadMessagesCommand(params)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        val listed = LoadThreadMessages(app, params).execute(ExecutorSelectors.defaultSelector())
            .getOrThrow(20, TimeUnit.SECONDS).list?.map { it.subject }
        // The thread's letters come newest first.
        assertEquals(listOf("Re: Plans", "Plans"), listed)
    }

    @Test
    fun letterDeliveredFromOutsideReachesTheAppByItsPolling() {
        signIn()
        syncInbox()
        java.net.URL("http://127.0.0.1:${server.port()}/stand-in/deliver?login=$ANN&from=carl%40outside.example&subject=News&text=Hi")
            .readBytes()
        // The local-push polling work's command.
        PollLocalPushesCommand(app).execute(ExecutorSelectors.defaultSelector()).getOrThrow(60, TimeUnit.SECONDS)
        // is_new 1 means the polled letter is stored as unread.
        assertEquals(listOf("News:1"), rows("SELECT theme, is_new FROM mail_message WHERE account = ? AND mFolder = 0 AND theme = 'News'", ANN))
        // and the new-mail notification tells of it
        shadowOf(Looper.getMainLooper()).idle()
        // single() also checks that exactly one notification was posted.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().extras
        assertEquals("News", shown.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun replyTypedInTheNewMailNotificationReachesTheSender() {
        server.state.configuration = JsonParser.parseString("""{"push_types":[{"type":"single_message","buttons":["reply","mark_read","delete"]}]}""").asJsonObject
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_config_content", "http")
            .putString("ru.pelraro.preference_host_config_content", "127.0.0.1:${server.port()}").commit()
        Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
        signIn()
        syncInbox()
        java.net.URL("http://127.0.0.1:${server.port()}/stand-in/deliver?login=$ANN&from=$BOB&subject=News&text=Hi").readBytes()
        PollLocalPushesCommand(app).execute(ExecutorSelectors.defaultSelector()).getOrThrow(60, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // the notification's reply button, a text typed in it: the system starts the service it names
        val reply = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().actions.single()
        // Fills the reply's RemoteInput as the system does when text is typed in the notification.
        val typed = Intent().also { android.app.RemoteInput.addResultsToIntent(reply.remoteInputs, it,
            Bundle().apply { putCharSequence(reply.remoteInputs.single().resultKey, "On my way") }) }
        // Clears earlier services, so nextStartedService is the one the reply's intent starts.
        shadowOf(app).clearStartedServices()
        reply.actionIntent.send(app, 0, typed)
        val started = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(started.component!!.className) as Class<out android.app.Service>, started).create().startCommand(0, 1)
        val until = System.currentTimeMillis() + 20000
        // The service stores the reply off the main thread, so the loop both idles the looper and
        // sleeps. It ends once send_message_persist_parameters has a row or after twenty seconds.
        while (rows("SELECT 1 FROM send_message_persist_parameters").isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        runSendWorker()
        // Only the start is checked, leaving the sent text free to carry more after the typed
        // words.
        assertTrue(letter(BOB, "Re: News").text.startsWith("On my way"))
    }

    @Test
    fun readMarkAndMoveMadeInTheAppShowOnTheServer() {
        signIn()
        syncInbox()
        val hello = letter(ANN, "Hello", Folder.INBOX)
        val invoice = letter(ANN, "Invoice for May")
        // UNREAD_UNSET marks Hello read, and executeForId moves the invoice to Trash, both locally
        // first.
        EditorFactory.MailsEditorFactory(hello.id, EditOperationContextImpl()).edit(app.dataManager).executeMark(MarkOperation.UNREAD_UNSET)
        EditorFactory.MailsEditorFactory(invoice.id, EditOperationContextImpl()).edit(app.dataManager).executeForId(Folder.TRASH)
        val until = System.currentTimeMillis() + 10000
        // Waits for two rows: Hello with a pending change and the invoice no longer in folder 0,
        // one per edit above.
        while (rows("SELECT _id FROM mail_message WHERE changes != 0 OR mFolder != 0").size < 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The offline sync for Ann's account sends the pending local changes to the server.
        OfflineSyncCommand(app, Bundle().apply { putParcelable("bundle_account", Account(ANN, "com.my.mail")) })
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // hello and invoice were fetched before the edits; their fields are read afterwards.
        assertEquals(false, hello.unread)
        assertEquals(Folder.TRASH.toString(), invoice.folder)
    }

    @Test
    fun searchFindsTheServersLetter() {
        signIn()
        // The lowercase query still finds "Invoice for May".
        val params = LoadMailsParams(mailbox, app.dataManager, MailboxSearch.createSearchForText("invoice"), 0, 60)
        SyncCommandBuilder.from(app).withRequestInitiator(RequestInitiator.STANDARD).createSyncSearchCommand(params)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // The server search stores its hits locally, and SearchLocalCommand reads them back as the
        // search screen would.
        val list = SearchLocalCommand(app, params).execute(ExecutorSelectors.defaultSelector())
            .getOrThrow(20, TimeUnit.SECONDS) as AsyncDbHandler.CommonResponse<*, *>
        assertEquals(listOf("Invoice for May"), list.list!!.map { (it as MailMessage).subject })
    }

    @Test
    fun createdFolderIsKeptByTheServerAndListed() {
        signIn()
        // The view model does its work on Dispatchers.IO and posts a state when done.
        val viewModel = CreateFolderProgressViewModel(app.dataManager.foldersRepository, Dispatchers.IO)
        viewModel.perform(MailBoxFolder("Trips", -1L).apply { accountName = ANN })
        val until = System.currentTimeMillis() + 20000
        // state stays null until the creation finishes, so the main looper is idled until it is
        // set or twenty seconds pass.
        while (viewModel.state.value == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        assertEquals(CreateFolderProgressViewModel.State.SUCCESS, viewModel.state.value)
        val trips = MailBox.of(server.state.account(ANN)).folders.values.single { it.name == "Trips" }
        assertEquals(listOf("Trips"), rows("SELECT name FROM folder WHERE account = ? AND _id = ?", ANN, trips.id.toString()))
    }

    private companion object {
        const val ANN = "ann@mail.example"
        const val BOB = "bob@mail.example"
        const val EVE = "eve@mail.example"
        /**
         * Ann has an inbox letter with an attachment, an invoice and a sent reply. Bob has no
         * letters. Eve has two inbox letters plus a helper entry.
         */
        val SEED = """{"accounts": [
            {"login": "$ANN", "password": "secret", "name": "Ann Lee", "letters": {
              "INBOX": [
                {"from": "Bob Stone <$BOB>", "to": "$ANN", "subject": "Hello", "text": "See the plan.", "html": "<p>See the plan.</p>",
                 "date": "2026-12-01T10:00:00Z", "unread": true, "attachments": [{"name": "plan.txt", "type": "text/plain", "text": "day one: lake"}]},
                {"from": "$BOB", "to": "$ANN", "subject": "Invoice for May", "text": "Due soon", "date": "2026-11-01T10:00:00Z"}],
              "SENT": [{"from": "$ANN", "to": "$BOB", "subject": "Re: Hello", "text": "Thanks", "date": "2026-12-01T11:00:00Z"}]}},
            {"login": "$BOB", "password": "secret", "name": "Bob Stone"},
            {"login": "$EVE", "password": "secret", "helpers": [{"index": 1, "state": true}], "letters": {"INBOX": [
                {"from": "$BOB", "subject": "Plans", "text": "Lake?", "date": "2026-12-01T10:00:00Z"},
                {"from": "$ANN", "subject": "Re: Plans", "text": "Yes", "date": "2026-12-02T10:00:00Z"}]}}]}"""
    }
}
