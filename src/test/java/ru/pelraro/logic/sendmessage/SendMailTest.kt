/*
 * Queues a new letter for a signed-in account and runs the send worker directly against a local
 * HTTP server that answers every request with message id sent-1. It then checks the worker's
 * success result, the send request's fields, the empty list of pending sends, and the SENT status
 * handed to a newly attached listener. The API host and tokens are stored before the worker runs,
 * and the server stops only after the worker returns.
 */
package ru.pelraro.logic.sendmessage

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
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
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus
import ru.pelraro.logic.content.SendMessageProgressReceiver
import ru.pelraro.utils.Locator

/**
 * A letter the compose screen saves for the signed-in account is sent by the send worker
 * through the mail API (a local server here) with the account's token, leaves the outbox of pending
 * sends and reports SENT to the sending snackbar.
 */
@RunWith(RobolectricTestRunner::class)
class SendMailTest {

    @Test
    fun composedLetterReachesTheServerAndLeavesTheOutbox() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val requests = java.util.Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Each request is logged as its URI, an ampersand and its URL-decoded body, so the
            // fields can be matched as plain text.
            createContext("/") { exchange ->
                requests += URLDecoder.decode(exchange.requestURI.toString() + "&" + exchange.requestBody.readBytes().decodeToString(), "UTF-8")
                val answer = """{"status":200,"body":{"message_id":"sent-1"}}""".toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        // Points the mail API at the local server over plain http before the worker runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "me@mail.example")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        // The system lists an authenticator's own accounts to its package; Robolectric needs telling.
        shadowOf(AccountManager.get(app)).addAccount(Account("me@mail.example", "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile("me@mail.example"))
        // The same arbiter runs the insert and, later, the query of pending sends.
        val arbiter = Locator.locate(app, RequestArbiter::class.java)
        val letter = SendMessagePersistParamsImpl.createInstance().apply {
            setLogin("me@mail.example")
            setTo("ann@mail.example")
            setSubject("Hello")
            setMessageBodyPlain("Hi Ann")
            setMessageBodyHtml("<p>Hi Ann</p>")
            setSendMessageType(SendMessageType.NEW_MAIL)
            setSendMessageReason(SendMessageReason.NEW_MAIL)
        }
        PrepareAndInsertMessageParamsCmd(app, letter).execute(arbiter).getOrThrow()

        val executor = Executors.newSingleThreadExecutor()
        val factory = app.workManagerConfiguration.workerFactory
        // The worker is built through the app's own worker factory, as WorkManager would build it,
        // with updaters whose futures never complete.
        val worker = factory.createWorker(app, SendMailWorker::class.java.name, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )) as SendMailWorker
        // The worker's own result must be success before anything else is checked.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        server.stop(0)

        // The account's folder list may be asked for around it.
        val sent = requests.firstOrNull { it.startsWith("/api/v1/messages/send?") }.toString()
        for (field in listOf("token=access-1", "to=ann@mail.example", "subject=Hello", "body.text=Hi Ann", "body.html=<p>Hi Ann</p>")) {
            assertTrue(sent, sent.contains(field))
        }
        // Pending sends are read with SelectSendMessageParamsForNotifications, and a null list or
        // an empty one both count as sent.
        val outbox = SelectSendMessageParamsForNotifications(app).execute(arbiter).getOrThrow()
            as AsyncDbHandler.CommonResponse<*, *>
        assertTrue(outbox.list.isNullOrEmpty())
        // The sending snackbar replays the last status to the screen that attaches.
        shadowOf(Looper.getMainLooper()).idle()
        // shown stays null unless the receiver hands the listener a status during attachListener.
        // The main looper was idled first, so anything the send posted to it has run.
        var shown: NotificationType? = null
        Locator.locate(app, SendMessageProgressReceiver::class.java)
            .attachListener { shown = (it as SendMessageProgressDetachableStatus).notificationType }
        // The status must be the SENT type, not merely present.
        assertEquals(NotificationType.SENT, shown)
    }
}
