/*
 * Runs the attachment gallery against an in-process mail server seeded with one letter that has a
 * text attachment. signIn points the API preferences at the server, stores tokens the server
 * issued, registers the account and waits for the data manager. The test then loads the letter's
 * content through the data manager and opens AttachmentGalleryActivity with the extras the letter
 * view uses. It waits for the open button and checks that a click starts a view intent carrying
 * the attachment's type. settleUntil pumps the main looper and sleeps so background loads can
 * finish.
 */
package ru.pelraro.ui.attachmentsgallery

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import com.google.gson.JsonParser
import java.time.Duration
import mailserver.MailApi
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfoBuilder

/**
 * Against the server stand-in: the gallery opened on a letter's attachment (as the letter view opens it)
 * downloads it from the stand-in and offers it to open; opening hands the file to a viewer.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentGalleryStandInTest {

    /**
     * A new server is made for each test and stopped by the After hook; start(0) takes a free
     * port, which signIn reads back through server.port().
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun galleryDownloadsTheAttachmentAndOpensIt() {
        signIn()
        // single also asserts that the seed produced exactly one letter for the account.
        val letter = MailApi.letters(server.state.account(ANN)).single()
        var content: MailMessageContent? = null
        // The header comes from a bare MailMessage holding only the letter id, folder 0 and
        // account. The listener keeps the loaded content and ignores errors, so a failed load
        // leaves content null until settleUntil gives up, and the !! below then throws.
        app.dataManager.getMessageContent(AccessCallBackHolder(null, null), HeaderInfoBuilder.createFromMessage(MailMessage().apply {
            id = letter.id; folderId = 0; accountName = ANN
        }), RequestInitiator.MANUAL, object : DataManager.OnGetMessageCompleteListener {
            override fun onMessageContentLoaded(loaded: MailMessageContent) { content = loaded }
            override fun onError(isRetryPossible: Boolean) {}
        }, ContentType.FORMATTED_HTML, ContentType.AMP, ContentType.PLAIN_TEXT)
        settleUntil { content != null }
        // These extras name the attachment, its letter, folder and sender, and open the gallery at
        // position 0 of 1.
        val intent = Intent(app, AttachmentGalleryActivity::class.java)
            .putExtra("visible_attachments", AttachHolder(content!!.attachList.single(), null, true))
            .putExtra("mail_id", content!!.id).putExtra("mail_account", ANN).putExtra("folder_id", 0L)
            .putExtra("from", content!!.from).putExtra("start_position", 0).putExtra("attachments_count", 1)
        val gallery = Robolectric.buildActivity(AttachmentGalleryActivity::class.java, intent).setup().get()
        val open = { gallery.findViewById<View>(com.my.mail.R.id.open_btn) }
        // Waiting for the button to show gives the gallery time to fetch the attachment before the
        // click.
        settleUntil { open()?.isShown == true }

        open().performClick()
        var viewer: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in viewer inside the
        // loop.
        settleUntil { shadowOf(gallery).nextStartedActivity?.also { viewer = it } != null }
        // The expected type is the type the seed gives the attachment.
        assertEquals(listOf(Intent.ACTION_VIEW, "text/plain"), listOf(viewer?.action, viewer?.type))
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // issue returns the account's token pair; index 0 is stored as the access token and index
        // 1 as the refresh token.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // The account is also registered with the shadow AccountManager under the app's package.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
    }

    /**
     * The do loop pumps at least once before testing done. It does not throw on timeout, so a
     * condition that never held shows up in the step after it.
     */
    private fun settleUntil(millis: Long = 15000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "letters": {"INBOX": [
            {"from": "news@shop.example", "to": "$ANN", "subject": "Your order has shipped", "text": "The invoice is attached.",
             "date": "2026-12-02T08:15:00Z", "attachments": [{"name": "invoice.txt", "type": "text/plain", "text": "Order 1042: 35.00"}]}]}}]}"""
    }
}
