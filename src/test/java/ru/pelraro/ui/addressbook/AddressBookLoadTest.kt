/*
 * Drives the contacts sync end to end inside Robolectric. An embedded HTTP server answers as the
 * mail API, the preferences point the app at it, and saved auth supplies the access token. The
 * sync adapter then runs on a worker thread while the test pumps the main looper. The test checks
 * that the address book fetch carried the token and that the contact data manager returns the
 * synced addresses. The order matters: the host preferences and auth must be in place before the
 * data manager initializes and before the sync runs.
 */
package ru.pelraro.ui.addressbook

import android.accounts.Account
import android.accounts.AccountManager
import android.content.SyncResult
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.domain.Contact
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.sync.SyncAdapter

/**
 * The contacts sync adapter fetches the account's address book from the mail API (a local
 * server here) with the account's token and stores it in the contacts provider, from where the
 * address book screen's data manager loads it.
 */
@RunWith(RobolectricTestRunner::class)
class AddressBookLoadTest {

    @Test
    fun syncedAddressBookIsWhatTheScreenLoads() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // Synchronized because the server's handler thread appends while the test thread reads
        // once the sync has ended.
        val requests = Collections.synchronizedList(ArrayList<String>())
        // Port 0 lets the OS pick a free port; the real one is read back from server.address for
        // the host preference.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Each request is recorded as its URI, then "&", then its body, so a token sent in
            // either the query or a form body lands in one string that a contains check can
            // search.
            createContext("/") { ex ->
                requests += ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString()
                val answer = ("""{"status":200,"body":{"contacts":[{"id":"7","name":{"first":"Ivan","last":"Petrov"},""" +
                    """"emails":["ivan@y.example"]},{"id":"8","nick":"bob","emails":["bob@y.example"]}]}}""").toByteArray()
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
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        val until = System.currentTimeMillis() + 10000
        // Pumps the main looper until initialization finishes or ten seconds pass; it does not
        // fail on timeout, so a stuck initialization shows up in later steps.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        // The sync framework runs the adapter on a thread of its own.
        val sync = thread { SyncAdapter(app, true).onPerformSync(Account(LOGIN, "com.my.mail"), Bundle(), ContactsProvider.authority, null, SyncResult()) }
        // Idles the main looper in 50 ms steps for as long as the sync thread lives, so any work
        // the adapter posts to the main thread gets to run.
        while (sync.isAlive) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        server.stop(0)
        // toString on a null match gives the text "null", so a missing fetch fails the assertion
        // below with the whole request list as its message rather than throwing here.
        val fetch = requests.firstOrNull { it.startsWith("/api/v1/addressbook?") }.toString()
        assertTrue(requests.toString(), fetch.contains("token=access-1"))

        val loaded = runBlocking { app.dataManager.contactDataManager.getRecentContacts(30) }.future.getOrThrow(20, TimeUnit.SECONDS)
        // The lists are compared whole, so both the addresses and the order the loader returns
        // them in are checked; the server answers two contacts, well within the limit of 30.
        assertEquals(listOf("bob@y.example", "ivan@y.example"), (loaded as List<*>).map { (it as Contact).email })
    }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
