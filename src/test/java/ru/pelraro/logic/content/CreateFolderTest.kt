/*
 * Creates a folder end to end against an in-process HTTP server. The test points the mail API
 * preferences at the server, stores a signed-in account with a token and registers it. It then
 * idles the main looper until the data manager is initialized, asks the progress view model to
 * create "Trips", and idles again until a state appears. The server records every decoded request.
 * It answers the add call with id 7 and every other call with a folder list. The assertions check
 * the SUCCESS state, the add request's token and name, and the stored folder row with _id 7.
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
import kotlinx.coroutines.Dispatchers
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
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.ui.dialogs.CreateFolderProgressViewModel

/**
 * A folder created from the folder settings' name dialog (through its progress dialog's
 * view model) is asked of the mail API (a local server here) with its name and the account's
 * token, and the folder list that follows stores the new folder where the folder screens read it.
 */
@RunWith(RobolectricTestRunner::class)
class CreateFolderTest {

    @Test
    fun createdFolderIsSentAndStored() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // Synchronized because the server's handler thread appends while the test thread reads.
        val requests = Collections.synchronizedList(ArrayList<String>())
        // Port 0 lets the system choose a free port, which is read back from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                // Folder lists name the new folder only once it was added.
                val trips = if (requests.any { it.startsWith("/api/v1/folders/add") }) """,{"id":7,"name":"Trips"}""" else ""
                // Only the exact path /api/v1/folders/add gets the id answer. Every other path
                // gets the folder list, which names Trips with id 7 only after an add request has
                // been recorded.
                val answer = (if (ex.requestURI.path == "/api/v1/folders/add") """{"status":200,"body":{"id":"7"}}"""
                else """{"status":200,"body":{"statuses":[{"folder":0,"messages":[]}],""" +
                    """"folders":[{"id":0,"name":"Inbox","messages_total":0,"system":true}$trips]}}""").toByteArray()
                // The length declared here must equal the number of bytes written below.
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        // Committed so the scheme and host are stored before the data manager starts its requests.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        // The bundle carries the account name, an account type and the access and refresh tokens;
        // the add request must carry "access-1".
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        // Makes the account visible to the app's own package through the shadow AccountManager.
        shadowOf(AccountManager.get(app)).addAccount(Account(LOGIN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        // Each wait loop idles the main looper so posted work runs, and stops at its deadline; a
        // timeout then shows as a failed assertion instead of a hang.
        var until = System.currentTimeMillis() + 10000
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // Repository work runs on Dispatchers.IO while the loop below keeps idling the main looper
        // until the state is set.
        val viewModel = CreateFolderProgressViewModel(app.dataManager.foldersRepository, Dispatchers.IO)
        viewModel.perform(MailBoxFolder("Trips", -1L).apply { accountName = LOGIN })
        until = System.currentTimeMillis() + 20000
        while (viewModel.state.value == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // Stopped before the assertions so the request list no longer changes.
        server.stop(0)

        assertEquals(requests.toString(), CreateFolderProgressViewModel.State.SUCCESS, viewModel.state.value)
        // The "?" after the path picks the add call with a query. If no call matches, toString
        // gives "null", which fails the contains checks.
        val add = requests.firstOrNull { it.startsWith("/api/v1/folders/add?") }.toString()
        assertTrue(requests.toString(), add.contains("token=access-1") && add.contains("name=Trips"))
        val db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
        // Reads through the same database helper; "none" stands for a missing row.
        db.rawQuery("SELECT name FROM folder WHERE account = ? AND _id = 7", arrayOf(LOGIN))
            .use { assertEquals("Trips", if (it.moveToNext()) it.getString(0) else "none") }
    }

    private companion object {
        const val LOGIN = "folders@mail.example"
    }
}
