/*
 * The first test runs a local server that answers every request with letter m1, and points the
 * mail API at it. It signs in an account with a token, waits for the data manager, then asks for
 * m1's content and waits on a latch for either callback. It checks that the request carried the
 * token and that the subject, sender, formatted body and single attachment arrived. The second
 * test builds the reading screen's interactors on an unconfined scope. It checks that a context
 * menu prepared for a mailto link offers the three email items.
 */
package ru.pelraro.logic.content

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.impl.MessageContentRepository
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.utils.Locator

/**
 * Opening a letter of the signed-in account asks the mail API (a local server here) with
 * the account's token, and the letter's subject, sender, body and attachment reach the reading screen.
 */
@RunWith(RobolectricTestRunner::class)
class ReadMessageTest {

    @Test
    fun openedLetterShowsTheServersContent() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // Requests are stored undecoded here, so "id=m1" and "token=access-1" must appear exactly
        // as sent.
        val requests = java.util.Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests += exchange.requestURI.toString() + "&" + exchange.requestBody.readBytes().decodeToString()
                // Every path gets this same letter, including any folder-list call.
                val answer = ("""{"status":200,"body":{"id":"m1","subject":"Hello","date":1,"folder":0,""" +
                    """"correspondents":{"from":[{"name":"Ann","email":"ann@mail.example"}]},""" +
                    """"body":{"html":"<p>Hi there</p>","text":"Hi there"},""" +
                    """"attachments":[{"id":"1","name":"a.pdf","size":3,"href":{"download":"https://f.example/a"}}]}}""").toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.address.port}").commit()
        // The account type goes under the Authenticator's key constant.
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "me@mail.example")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
            putString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, "DEFAULT")
        })
        shadowOf(AccountManager.get(app)).addAccount(Account("me@mail.example", "com.my.mail"), app.packageName)
        app.dataManager.initialize()
        // This loop has no deadline, so a data manager that never initializes hangs the test.
        while (!app.dataManager.isInitialized) shadowOf(Looper.getMainLooper()).idle()
        // A header built from only the id, folder and account.
        val header = HeaderInfoBuilder.createFromMessage(MailMessage().apply {
            id = "m1"; folderId = 0; accountName = "me@mail.example"
        })
        var shown: MailMessageContent? = null
        // Counted down on success and on error alike, so await returns in either case. After an
        // error or a timeout, shown stays null and the !! below fails.
        val done = CountDownLatch(1)
        // The call the reading screen's MessageContentInteractor makes.
        app.dataManager.getMessageContent(AccessCallBackHolder(null, null), header, RequestInitiator.MANUAL,
            object : DataManager.OnGetMessageCompleteListener {
                // The content is stored before the count-down, so the test thread sees it once
                // await returns.
                override fun onMessageContentLoaded(content: MailMessageContent) { shown = content; done.countDown() }
                override fun onError(isRetryPossible: Boolean) { done.countDown() }
            }, ContentType.FORMATTED_HTML, ContentType.AMP, ContentType.PLAIN_TEXT)
        // Returns after 20 seconds even if neither callback has run.
        done.await(20, TimeUnit.SECONDS)
        server.stop(0)

        // The account's folder list may be asked for around it.
        val request = requests.firstOrNull { it.contains("id=m1") }.toString()
        // The failure message is the matched request, or "null" if no request named m1.
        assertTrue(request, request.contains("token=access-1"))
        val content = shown!!
        assertEquals("Hello", content.subject)
        // The sender text only has to contain the address.
        assertTrue(content.from, content.from.contains("ann@mail.example"))
        // The web view is given the body as the mail view's formatter makes it, fitted to the screen.
        assertTrue(content.formattedBodyHtml, content.formattedBodyHtml.contains("Hi there") &&
            content.formattedBodyHtml.contains("name=\"viewport\""))
        // single fails unless there is exactly one attachment.
        val attach = content.attachList.single()
        // A pair, so one assertion covers both the name and the download link.
        assertEquals("a.pdf" to "https://f.example/a", attach.fullName to attach.uri)
    }

    @Test
    fun mailtoLinkInLetterOffersTheAddressMenu() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The unconfined dispatcher runs coroutines on the calling thread until their first
        // suspension.
        val scope = SharedViewModelScope(Dispatchers.Unconfined)
        val headers = HeaderInfoInteractor(scope, SharedAccessor(), app.dataManager)
        val content = MessageContentInteractor(scope, SharedAccessor(), app.dataManager, app, EmptyLogger(),
            MailAppDependencies.analytics(app), headers,
            MessageContentRepository(app.dataManager, Locator.from(app).locate(RequestArbiter::class.java)))
        // The link interactor works on top of the content interactor.
        val links = WebViewLinkInteractor(content)
        // A long press on a mailto link in the letter's web view.
        val menu = runBlocking {
            // UNDISPATCHED starts collecting at once, so the collector is already waiting when
            // prepareContextMenu emits. withTimeoutOrNull yields null after five seconds instead
            // of hanging.
            val shown = async(start = CoroutineStart.UNDISPATCHED) { withTimeoutOrNull(5000) { links.effects.first() } }
            // SRC_ANCHOR_TYPE is the hit-test type of a link with a URL.
            links.prepareContextMenu("mailto:bob@mail.example", WebView.HitTestResult.SRC_ANCHOR_TYPE)
            shown.await()
        }
        // The safe cast turns any other effect, or a null timeout, into null, which fails the
        // comparison with the copy, send and find items.
        assertEquals(listOf(WebViewLinkInteractor.Item.EmailCopy, WebViewLinkInteractor.Item.EmailSend,
            WebViewLinkInteractor.Item.EmailFind), (menu as? WebViewLinkInteractor.Effect.ContextMenuPrepared)?.items)
    }
}
