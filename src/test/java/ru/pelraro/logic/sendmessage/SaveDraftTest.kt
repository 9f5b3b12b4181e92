/*
 * Saves a draft for a signed-in account, runs the send worker by hand against a local HTTP server,
 * then checks the draft save request and the stored draft. The server answers paths containing
 * draft with message id d1, and every other path with a listing of folder 500001. That listing
 * includes d1 only after a draft request was seen. The order matters: server, API host, tokens,
 * initialization, open folder, queued draft, worker, then the looper and the database poll.
 */
package ru.pelraro.logic.sendmessage

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.utils.Locator

/**
 * A draft the compose screen saves (a new letter with the DRAFT reason) is sent by the send
 * worker to the mail API's draft method (a local server here) with the account's token, and the
 * drafts folder open behind it refreshes and stores the saved draft under its server id.
 */
@RunWith(RobolectricTestRunner::class)
class SaveDraftTest {

    @Test
    fun savedDraftReachesTheServerAndTheDraftsFolder() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val requests = Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Each request is logged as its URI, an ampersand and its URL-decoded body, so
            // assertions can look for plain text with spaces and HTML tags.
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                // The drafts folder lists the draft only once it was saved.
                val d1 = if (requests.any { it.startsWith("/api/v1/messages/draft") })
                    """{"id":"d1","subject":"Plan","date":1,"correspondents":{"to":[{"email":"ann@mail.example"}]}}""" else ""
                // The draft save and the folder refresh go to different paths, and this check
                // picks the reply by path.
                val answer = (if (ex.requestURI.path.contains("draft")) """{"status":200,"body":{"message_id":"d1"}}"""
                else """{"status":200,"body":{"statuses":[{"folder":500001,"messages":[$d1]}],""" +
                    """"folders":[{"id":500001,"name":"Drafts","messages_total":1,"system":true}]}}""").toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        // Points the mail API at the local server over plain http before any request is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        shadowOf(AccountManager.get(app)).addAccount(Account(LOGIN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        var until = System.currentTimeMillis() + 10000
        // Idles the main looper until the data manager is initialized, for at most ten seconds.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // Makes folder 500001, the one the server's listing names Drafts, the folder open in the
        // data manager.
        app.dataManager.foldersManager.setFolderId(500001L)
        // What the compose screen's save-draft stores (NewMailFragment.onParamsCreated, then the DRAFT reason).
        val draft = SendMessagePersistParamsImpl.createInstance().apply {
            setLogin(LOGIN)
            setTo("ann@mail.example")
            setSubject("Plan")
            setMessageBodyPlain("Draft text")
            setMessageBodyHtml("<p>Draft text</p>")
            setSendMessageType(SendMessageType.NEW_MAIL)
            setSendMessageReason(SendMessageReason.DRAFT)
        }
        // Queues the draft through the app's RequestArbiter and waits for the insert before the
        // worker runs.
        PrepareAndInsertMessageParamsCmd(app, draft).execute(Locator.locate(app, RequestArbiter::class.java)).getOrThrow()

        // The worker is built through the app's own worker factory, as WorkManager would build it,
        // and doWork is called directly. The progress and foreground updaters return futures that
        // are never completed.
        val executor = Executors.newSingleThreadExecutor()
        val factory = app.workManagerConfiguration.workerFactory
        (factory.createWorker(app, SendMailWorker::class.java.name, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )) as SendMailWorker).doWork()
        // The drafts folder shown behind the compose screen refreshes half a second after the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        until = System.currentTimeMillis() + 10000
        // Polls the database for the stored draft for up to ten more seconds. The server stops
        // only after this, because the refresh still needs it.
        while (draftSubject() == "none" && System.currentTimeMillis() < until) Thread.sleep(50)
        server.stop(0)

        // If no draft save was sent, toString gives null, so each check fails with the full
        // request log as its message.
        val saved = requests.firstOrNull { it.startsWith("/api/v1/messages/draft/save?") }.toString()
        // Fields are matched in decoded form, so the body's HTML and the space in the text appear
        // as typed.
        for (field in listOf("token=access-1", "to=ann@mail.example", "subject=Plan", "body.text=Draft text", "body.html=<p>Draft text</p>")) {
            assertTrue(requests.toString(), saved.contains(field))
        }
        assertEquals(requests.toString(), "Plan", draftSubject())
    }

    /** The subject of the draft stored under its server id in the drafts folder, as the drafts list reads it. */
    private fun draftSubject(): String {
        // Looks the draft up by account, folder 500001 and server id d1. A missing row reads as
        // none, which is what the poll above waits past.
        val db = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), MailContentProvider.AUTHORITY).writableDatabase
        return db.rawQuery("SELECT theme FROM mail_message WHERE account = ? AND mFolder = 500001 AND _id = 'd1'", arrayOf(LOGIN))
            .use { if (it.moveToNext()) it.getString(0) else "none" }
    }

    private companion object {
        const val LOGIN = "drafts@mail.example"
    }
}
