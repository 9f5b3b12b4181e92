/*
 * Drives a snooze through the app against a local HTTP server. The server's message list reports
 * snooze_date 0 for letter m1 until a snooze update request has arrived, and 1_900_000_000 after
 * that. The test points the mail API at the server, saves the account's tokens, syncs messages,
 * sets a remind time, runs the offline sync, then checks the sent fields and the stored state.
 */
package ru.pelraro.logic.reminder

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
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.sync.OfflineSyncCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * A stored letter snoozed from the letter screen gets its time at once with the change
 * recorded; the offline sync sends the time (seconds, as the server gives it) with the letter's id
 * and the account's token, clears the recorded change and keeps the time the server then answers.
 */
@RunWith(RobolectricTestRunner::class)
class SnoozeSyncTest {

    @Test
    fun snoozeReachesTheServerAndItsChangeIsCleared() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val requests = Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every request is logged as its URI, an ampersand and its URL-decoded body, so query
            // and form fields can be matched as plain name=value text.
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                // The answer changes only after the snooze update was requested, so the final
                // state shows what was stored from the server's reply rather than from the local
                // change.
                val snooze = if (requests.any { it.startsWith("/api/v1/messages/snooze/update") }) 1_900_000_000 else 0
                val answer = ("""{"status":200,"body":{"statuses":[{"folder":0,"messages":[{"id":"m1","subject":"Hi",""" +
                    """"date":1,"snooze_date":$snooze,"correspondents":{"from":[{"email":"ann@mail.example"}]}}]}],""" +
                    """"folders":[{"id":0,"name":"Inbox","messages_total":1,"system":true}]}}""").toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        // Points the mail API at the local server over plain http, and commit writes the values
        // before anything reads them.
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
        // Idles the main looper until the data manager reports it is initialized, for at most ten
        // seconds.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(LOGIN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        // The reminder dialog's period sets the letter's remind time through the data manager.
        val time = 1_900_000_000_123L
        app.dataManager.setMessageRemindTime("m1", time)
        until = System.currentTimeMillis() + 10000
        // Waits for the local change to be stored: the remind time itself in milliseconds, and one
        // recorded snooze change. The later wait for a pending action shares this same deadline.
        while (state() != "$time:1" && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals("$time:1", state())
        // its pending action is written last: an offline sync that starts before it sends nothing
        while (count("pending_sync_actions") == 0 && System.currentTimeMillis() < until) Thread.sleep(50)

        // The offline sync receives the account in its bundle under bundle_account.
        OfflineSyncCommand(app, Bundle().apply { putParcelable("bundle_account", account) })
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        server.stop(0)
        // If no snooze update was sent, toString on the missing request gives the text null, so
        // each contains check below fails with the whole request log as its message.
        val snooze = requests.firstOrNull { it.startsWith("/api/v1/messages/snooze/update?") }.toString()
        // The trailing ampersand makes the date match only the whole value: the millisecond time
        // 1900000000123 would not contain 1900000000 followed by an ampersand.
        for (field in listOf("token=access-1", "id=m1", "date=1900000000&")) {
            assertTrue(requests.toString(), snooze.contains(field))
        }
        // The server's reply of 1900000000 seconds is stored as 1900000000000 milliseconds, the
        // local 123 is gone, and no snooze change is left.
        assertEquals("1900000000000:0", state())
    }

    /** The letter's snooze time and the recorded snooze changes, as "snooze_date:changes". */
    private fun state(): String {
        // Reads the letter's row straight from the app's database; a missing row shows as none
        // instead of throwing.
        val db = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), MailContentProvider.AUTHORITY).writableDatabase
        val date = db.rawQuery("SELECT snooze_date FROM mail_message WHERE _id = 'm1'", null)
            .use { if (it.moveToNext()) it.getString(0) else "none" }
        return date + ":" + count("change_snooze_sync_info")
    }

    /**
     * Counts every row of the given table in the same database.
     */
    private fun count(table: String) = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), MailContentProvider.AUTHORITY)
        .writableDatabase.rawQuery("SELECT count(*) FROM $table", null).use { it.moveToNext(); it.getInt(0) }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
