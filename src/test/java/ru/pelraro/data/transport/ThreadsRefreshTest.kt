/*
 * A Robolectric test checks the inbox sync with threads enabled against a local HttpServer. The
 * server answers with one single letter (m1) and one thread t1, whose last message is m3. Auth is
 * saved through BaseAuthDelegate, and the data manager is initialized while the main looper is
 * pumped. The sync command then comes from SyncCommandBuilder. A join over the reference, thread
 * and thread-representation tables must yield exactly one row, for t1.
 */
package ru.pelraro.data.transport

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * With threads on (the default): the inbox refresh the threads list runs stores the threads
 * of the answer beside its single letters, as references the list reads.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadsRefreshTest {

    @Test
    fun refreshStoresTheAnsweredThreads() {
        // The cast to MailApplication gives access to its dataManager.
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The handler ignores the request and returns the same answer every time, so the test
            // does not depend on how many calls the sync makes.
            createContext("/") { ex ->
                val answer = ("""{"status":200,"body":{"statuses":[{"folder":0,"messages":[{"id":"m1","subject":"Hi","date":1,""" +
                    """"correspondents":{"from":[{"email":"ann@mail.example"}]}}],"threads":[{"id":"t1","messages_total":2,""" +
                    """"messages_unread":1,"last_message":{"id":"m3","subject":"Re: Plans","date":3,"thread_id":"t1",""" +
                    """"correspondents":{"from":[{"email":"bob@mail.example"}]}}}]}],""" +
                    """"folders":[{"id":0,"name":"Inbox","messages_total":3,"system":true}]}}""").toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong())
                // use closes the response body, which ends the exchange.
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        // Initialization finishes later, so the loop idles the main looper until isInitialized or
        // ten seconds pass; a timeout does not fail here, and the sync simply runs.
        app.dataManager.initialize()
        val until = System.currentTimeMillis() + 10000
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        val params = LoadMailsParams(BaseMailboxContext(MailboxProfile(LOGIN)), app.dataManager, 0L, 0, 60)
        // Building the command through SyncCommandBuilder exercises the same sync the threads list
        // runs, not a hand-picked command.
        val status = SyncCommandBuilder.from(app).createSyncSmartCommand(params)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        server.stop(0)

        val db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
        // Each reference's entity_id joins to a mail_thread _id of the same account, and the
        // representation joins on the thread id and the reference's container folder. Only thread
        // references survive, so m1 gives no row. Expected: t1, the last message's subject "Re:
        // Plans", and count 2 from messages_total.
        val rows = db.rawQuery("SELECT r.entity_id, t.subject, t.messages_count FROM mail_entity_reference r " +
            "JOIN mail_thread h ON h._id = r.entity_id AND h.account = r.account JOIN mail_thread_representation t " +
            "ON t.mail_thread = h.id AND t.folder_id = r.container_id WHERE r.account = ? ORDER BY r.sort_token DESC",
            arrayOf(LOGIN)).use { c -> generateSequence { if (c.moveToNext()) "${c.getString(0)}:${c.getString(1)}:${c.getInt(2)}" else null }.toList() }
        assertEquals("$status", listOf("t1:Re: Plans:2"), rows)
    }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
