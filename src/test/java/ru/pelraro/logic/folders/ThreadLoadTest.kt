/*
 * Runs a thread sync end to end against the same kind of local HTTP server and preference setup as
 * the search test. A path containing "threads" gets two letters, m1 dated 1 and m2 dated 2, and
 * any other path gets a one-folder list. After saving the account, the test initializes the data
 * manager and syncs the folder's messages. It then syncs thread "t1", checks the recorded request
 * and reads the thread back from the database.
 */
package ru.pelraro.logic.folders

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
import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Opening a thread syncs its letters the way the thread screen's network strategy starts
 * it; the request carries the thread id and the account's token, and the letters end up where the
 * thread screen reads them.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadLoadTest {

    @Test
    fun threadLettersAreRequestedAndListed() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The handler runs on a server thread, so the list is synchronized before the test thread
        // reads it.
        val requests = Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                // Any path containing "threads" gets the two-letter answer, and every other path,
                // including the folder sync, gets the folder list.
                val answer = (if (ex.requestURI.path.contains("threads")) """{"status":200,"body":{"messages":[""" +
                    """{"id":"m1","folder":0,"subject":"Hi","date":1,"correspondents":{"from":[{"email":"ann@mail.example"}]}},""" +
                    """{"id":"m2","folder":0,"subject":"Re: Hi","date":2,"correspondents":{"from":[{"email":"bob@mail.example"}]}}]}}"""
                else """{"status":200,"body":{"statuses":[],"folders":[{"id":0,"name":"Inbox","messages_total":0,"system":true}]}}""")
                    .toByteArray()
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
        // The account is set before initialize(), so initialization works on this login.
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        // Gives initialization 10 000 ms; the loop just stops on timeout, and a later step fails
        // instead.
        val until = System.currentTimeMillis() + 10000
        // Robolectric runs main-looper tasks only when the looper is idled, so the loop keeps
        // idling until isInitialized turns true.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        val context = BaseMailboxContext(MailboxProfile(LOGIN))
        // This uses the Long overload with 0L, the same value as the folder id in the server's
        // folder answer, and it runs before the thread is opened.
        SyncMessagesCommand(app, LoadMailsParams(context, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // The String overload carries "t1", which the request must send as thread=t1.
        val params = LoadMailsParams(context, app.dataManager, "t1", 0, 60)
        SyncCommandBuilder.from(app).createSyncThreadMessagesCommand(params)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        server.stop(0)
        // A missing request turns into the text "null", so the checks below fail with every
        // recorded request in the message.
        val request = requests.firstOrNull { it.startsWith("/api/v1/m/threads/status?") }.toString()
        for (field in listOf("token=access-1", "thread=t1")) assertTrue(requests.toString(), request.contains(field))
        val listed = LoadThreadMessages(app, params).execute(ExecutorSelectors.defaultSelector())
            .getOrThrow(20, TimeUnit.SECONDS).list?.map { it.id }
        // The server sends m1 then m2, with dates 1 and 2, so the expected order lists the
        // later-dated m2 first.
        assertEquals(listOf("m2", "m1"), listed)
    }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
