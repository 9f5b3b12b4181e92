/*
 * Follows a read mark from the database to the server against an in-process HTTP server, after the
 * same account setup as the folder test. A SyncMessagesCommand stores m1 unread, the mails editor
 * marks it read, and an OfflineSyncCommand sends the recorded change. row() checks the message's
 * state after each step. The server log is checked for a marks request that carries the token and
 * unsets unread for m1 in folder 0.
 */
package ru.pelraro.logic.content

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.sync.OfflineSyncCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * A stored letter marked read from the list is read in the database at once with its
 * change recorded; the offline sync sends the mark to the mail API (a local server here) with the
 * account's token and clears the recorded change.
 */
@RunWith(RobolectricTestRunner::class)
class MarkReadSyncTest {

    @Test
    fun readMarkReachesTheServerAndItsChangeIsCleared() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val requests = Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                // flags.unread is true until a marks request has been recorded and false after it;
                // otherwise every path gets the same answer.
                val unread = requests.none { it.startsWith("/api/v1/messages/marks") }
                val answer = ("""{"status":200,"body":{"statuses":[{"folder":0,"messages":[{"id":"m1","subject":"Hi",""" +
                    """"date":1,"flags":{"unread":$unread},"correspondents":{"from":[{"email":"ann@mail.example"}]}}]}],""" +
                    """"folders":[{"id":0,"name":"Inbox","messages_total":1,"system":true}]}}""").toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong())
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
        val account = Account(LOGIN, "com.my.mail")
        shadowOf(AccountManager.get(app)).addAccount(account, app.packageName)
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        var until = System.currentTimeMillis() + 10000
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // Loads folder 0 from the server into the database, blocking for at most 20 seconds.
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(LOGIN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // "1:0" means stored unread, with 0 in the changes column.
        assertEquals("1:0", row())

        // The list's edit mode marks the selected letter read.
        EditorFactory.MailsEditorFactory("m1", EditOperationContextImpl()).edit(app.dataManager).executeMark(MarkOperation.UNREAD_UNSET)
        // The row is polled every 50 ms for at most ten seconds until it reads "0:1": read, with 1
        // in the changes column.
        until = System.currentTimeMillis() + 10000
        while (row() != "0:1" && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals("0:1", row())

        // The sync takes the account from the bundle under "bundle_account".
        OfflineSyncCommand(app, Bundle().apply { putParcelable("bundle_account", account) })
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Stopped after the sync has returned, so the log is complete.
        server.stop(0)
        val mark = requests.firstOrNull { it.startsWith("/api/v1/messages/marks?") }.toString()
        // The decoded marks request must hold both the token and a JSON fragment naming the unread
        // flag, the unset method, folder 0 and id m1.
        for (field in listOf("token=access-1", """"name":"unread","method":"unset","folder":0,"ids":["m1"]""")) {
            assertTrue(requests.toString(), mark.contains(field))
        }
        // "0:0" means still read, with the changes column back to 0.
        assertEquals("0:0", row())
    }

    /** The letter's unread state and recorded changes, as "is_new:changes". */
    private fun row(): String {
        // Opens the database through the provider authority on each call, and returns "none" when
        // m1 is absent.
        val db = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), MailContentProvider.AUTHORITY).writableDatabase
        return db.rawQuery("SELECT is_new, changes FROM mail_message WHERE _id = 'm1'", null)
            .use { if (it.moveToNext()) it.getString(0) + ":" + it.getString(1) else "none" }
    }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
