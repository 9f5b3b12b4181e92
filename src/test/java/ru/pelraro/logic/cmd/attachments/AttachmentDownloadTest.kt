/*
 * Runs an attachment download end to end against a local HTTP server. Preferences point the mail
 * API at the server, and an account with an access token is saved and registered with the shadow
 * AccountManager. The DataManager is then initialised by pumping the main looper. The test asks
 * DataManager to load one attachment whose download link is on that server, waiting on a latch
 * while idling the looper. It checks that the request carried the token and that the loaded file
 * holds the bytes served. Preferences and account are in place before initialize runs.
 */
package ru.pelraro.logic.cmd.attachments

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.DataManager

/**
 * Opening a letter's attachment in the gallery downloads it from its download link with
 * the account's token into a local file, which the gallery finds by the attachment's link.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentDownloadTest {

    @Test
    fun openedAttachmentIsSavedFromItsLink() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val bytes = "attached file".toByteArray()
        // Synchronized, because the server handles exchanges on its own threads while the test
        // thread reads the list.
        val requests = java.util.Collections.synchronizedList(ArrayList<String>())
        // Port 0 lets the system choose a free port, read back through server.address.port for the
        // preferences and the link.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests += ex.requestURI.toString()
                // The declared length equals the payload, 13 bytes for "attached file", so the
                // client reads exactly those bytes.
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // commit writes synchronously, so the scheme and host are stored before the data manager
        // reads them.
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
        // Write permission is granted before the download, which saves the attachment to a file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        // Idles the main looper for up to ten seconds so that posted initialisation work runs,
        // stopping early once the manager reports it is initialised.
        val until = System.currentTimeMillis() + 10000
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        val attach = Attach().apply {
            id = "a1"; accountName = LOGIN; setAttachName("doc.txt")
            // Both lengths are the served size of 13 bytes.
            setAttachBodyLength(bytes.size.toLong()); contentLength = bytes.size.toLong()
            downloadLink = "http://127.0.0.1:${server.address.port}/attach/a1?id=m1"
        }
        var loaded: Map<*, *>? = null
        // A count of one, released by whichever callback comes first, whether success, error or
        // headers.
        val done = CountDownLatch(1)
        // The call the gallery's BaseAttachInteractor makes when the attachment is opened.
        app.dataManager.uploadAttachments(mutableListOf(attach), "ann@mail.example", "m1", null, null) { call ->
            call.call(object : DataManager.LoadAttachListener {
                override fun onAttachLoaded() { done.countDown() }
                override fun onError() { done.countDown() }
                override fun onAttachHeadersLoaded(attaches: Map<*, *>?) { loaded = attaches; done.countDown() }
            })
        }
        val wait = System.currentTimeMillis() + 20000
        // Waits up to twenty seconds, idling the main looper so callbacks posted to it are
        // delivered.
        while (done.count > 0 && System.currentTimeMillis() < wait) shadowOf(Looper.getMainLooper()).idle()
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0)

        // The account's folder list may be asked for around it.
        val request = requests.firstOrNull { it.startsWith("/attach/a1?id=m1") }.toString()
        // The access value saved for the account, access-1, must appear as a token parameter; the
        // request string doubles as the failure message, and it reads "null" if no such request
        // arrived.
        assertTrue(request, request.contains("token=access-1"))
        // Results are keyed by the attachment's uri; a missing entry leaves the file null, so the
        // assertion fails and prints the loaded map.
        val file = (loaded?.get(attach.uri) as AttachRequest.Result?)?.loadFile
        assertEquals(loaded.toString(), "attached file", file?.readText())
    }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
