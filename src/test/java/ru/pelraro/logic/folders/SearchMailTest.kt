/*
 * Runs the search sync end to end against an in-process HTTP server on a random loopback port. The
 * app's mail API scheme and host preferences point at that server, and an account with known
 * tokens is saved. The test loads folders, runs the search sync, stops the server, checks the
 * recorded search request, then reads the stored letters with the local search command. The server
 * answers every path: one ending in /search gets a one-letter page, and any other gets a
 * one-folder list. A second test sends a MailboxSearch through a Parcel.
 */
package ru.pelraro.logic.folders

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Parcel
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
import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.FoldersLoader
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Search mail: the search sync the search list starts asks the mail API (a local server
 * found through the host setting) with the query and the account's token, and the found letters
 * are stored where the search list reads them.
 */
@RunWith(RobolectricTestRunner::class)
class SearchMailTest {

    @Test
    fun foundLettersReachTheSearchList() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The exchange handler runs on a server thread, not the test thread, hence the
        // synchronized list.
        val requests = Collections.synchronizedList(ArrayList<String>())
        // Port 0 lets the system pick a free port, which is read back through server.address.port
        // for the host preference.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Each request's URI and body are joined with "&" and URL-decoded, so query and form
            // fields can both be matched as plain "name=value" text, such as "q_query=invoice".
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                // The folder list the app fetches for the account, then the search's one page.
                val answer = (if (!ex.requestURI.path.endsWith("/search")) """{"status":200,"body":{"statuses":[],""" +
                    """"folders":[{"id":0,"name":"Inbox","messages_total":0,"system":true}]}}""" else
                    """{"status":200,"body":{"total":1,"messages":[{"id":"m7","folder":0,"subject":"Invoice for May",""" +
                    """"date":1,"correspondents":{"from":[{"email":"ann@mail.example"}]}}]}}""").toByteArray()
                // The declared length is the byte count of the answer, so the client reads exactly
                // that body.
                ex.sendResponseHeaders(200, answer.size.toLong())
                // Closing the response body ends the exchange.
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        // commit() writes synchronously, so the scheme and host are in place before any command
        // builds a request URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        // Saves the account with access token "access-1", which the search request is later
        // expected to carry as token=access-1.
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        // The account's folders are loaded (as on opening the mailbox) before the search.
        val mailbox = BaseMailboxContext(MailboxProfile(LOGIN))
        // getOrThrow waits up to 20 seconds and throws on failure or timeout, so a hung request
        // fails the test instead of blocking it.
        FoldersLoader(app, mailbox).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // This same params object is reused for the local read below, so the read targets the
        // search that was synced.
        val params = LoadMailsParams(mailbox, app.dataManager, MailboxSearch.createSearchForText("invoice"), 0, 60)

        SyncCommandBuilder.from(app).withRequestInitiator(RequestInitiator.STANDARD).createSyncSearchCommand(params)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // stop(0) does not wait for open exchanges, but every command has already returned by this
        // point.
        server.stop(0)
        // toString() on a missing request gives "null", so the checks below fail with the full
        // request list as their message rather than throwing.
        val search = requests.firstOrNull { it.startsWith("/api/v1/messages/search?") }.toString()
        for (field in listOf("token=access-1", "q_query=invoice")) assertTrue(requests.toString(), search.contains(field))

        val list = SearchLocalCommand(app, params).execute(ExecutorSelectors.defaultSelector())
            .getOrThrow(20, TimeUnit.SECONDS) as AsyncDbHandler.CommonResponse<*, *>
        // "m7" and "Invoice for May" are the id and subject from the server's search answer.
        assertEquals(listOf("m7:Invoice for May"), list.list!!.map { (it as MailMessage).let { m -> m.id + ":" + m.subject } })
    }

    // A search handed to the search list (or restored with its screen) travels as a parcel and
    // must keep its category filter.
    @Test
    fun searchKeepsItsCategoryThroughAParcel() {
        // The transaction and search categories differ, so swapping the two fields in the parcel
        // code would fail one of the checks.
        val search = MailboxSearch.Builder().setSearchText("invoice")
            .setTransactionCategory(MailItemTransactionCategory.FINANCE)
            .setSearchCategory(MailItemTransactionCategory.ORDER).build()
        val parcel = Parcel.obtain()
        search.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts from the first written value, not from the end.
        parcel.setDataPosition(0)
        val read = MailboxSearch.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(MailItemTransactionCategory.FINANCE, read.transactionCategory)
        assertEquals(MailItemTransactionCategory.ORDER, read.searchCategory)
    }

    private companion object {
        /**
         * The same login is used for the saved account and for MailboxProfile, so the commands
         * find the saved token.
         */
        const val LOGIN = "me@mail.example"
    }
}
