/*
 * Runs the bill payment flow against an in-process MailServer seeded with one account and one
 * letter carrying an Invoice meta. signIn points the config and mail API hosts at the server,
 * loads configuration, issues tokens for the seeded account, saves them as an auth result,
 * initializes the data manager and syncs messages so the list holds the letter and its plate. The
 * test clicks the pay button, builds PaymentActivity from the intent that click started, feeds the
 * web view a payment update with status error, and waits until the stored letter's payment meta
 * holds that status. Time passes only through settleUntil, which pumps the main looper and sleeps
 * until a condition holds or its limit runs out.
 */
package ru.pelraro.ui.webview

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.utils.Locator

/**
 * Against the server stand-in: the bill plate's pay button in the letter list opens the bill's payment page in
 * PaymentActivity, and the page's report that the payment was declined sets the letter's bill to the failed status
 * (its plate offers to pay again), never to paid.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentDeclinedStandInTest {

    /**
     * Port 0 gives the server a free port, read back with port(); a server starts with each test
     * instance.
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    /**
     * Stops the server after each test.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun declinedPaymentLeavesTheBillUnpaid() {
        signIn()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        var pay: View? = null
        // Waits up to ten seconds for the pay button to be shown; the lambda keeps the last lookup
        // in pay.
        settleUntil { pay = mailbox.findViewById(com.my.mail.R.id.pay_button); pay?.isShown == true }
        pay!!.performClick()
        // The intent started by the click is taken here and reused to build the payment activity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component?.className)

        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started).setup().get()
        // A condition that is never true makes this a plain two-second wait.
        settleUntil(2000) { false }
        val page = payment.findViewById<WebView>(com.my.mail.R.id.authorized_web_view)
        // The seeded payment_url must be what the web view loads; the failure message shows the
        // real URL.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("https://pay.example/bill?id=1042"))
        val letter = letter()
        // Calls the web view client directly with the page's report URL: uidl is the letter id,
        // meta_index 0 the first meta entry, status error.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page,
            "internal-api://payment/update?uidl=${letter.id}&meta_type=Invoice&meta_index=0&status=error")
        // Reads the letter anew on each check, so the saved change is seen.
        settleUntil { letter().mailPaymentsMeta.contains("\"error\"") }

        // mailPaymentsMeta is a JSON array; its first entry must now say error where the seed said
        // default.
        assertEquals("error", org.json.JSONArray(letter().mailPaymentsMeta).getJSONObject(0).getString("status"))
    }

    /**
     * single fails unless exactly one letter has this subject.
     */
    private fun letter() = GlobalContentDaoProvider.getDao<MailMessage, Any>(app, MailMessage::class.java)
        .queryForAll().single { it.subject == "Bill 1042" }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_config_content", "http")
            .putString("ru.pelraro.preference_host_config_content", "127.0.0.1:${server.port()}")
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // Blocks up to 20 seconds until configuration is loaded from the server, so the seed's
        // payment plates setting applies.
        Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
        // issue returns the access token first and the refresh token second.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // The device shows an app only its own accounts, so the account is added under the app's
        // package.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        // Initialization finishes through the looper; the wait below pumps it until isInitialized.
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
        // Syncs the account's messages and blocks up to 20 seconds for the command's result.
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Then waits until folder 0 is cached for the current account.
        settleUntil { CommonDataManager.from(app).cache.foldersCache.getForCurrentAccount(0L) != null }
    }

    /**
     * done() is checked only after a step, so even a condition already true advances the looper
     * once; the default limit is ten seconds.
     */
    private fun settleUntil(millis: Long = 10000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        /**
         * One account whose inbox letter has an Invoice meta with the moneta skin, which the
         * configuration's payment plates list enables; the status starts as default.
         */
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee", "letters": {"INBOX": [
            {"from": "bills@shop.example", "to": "$ANN", "subject": "Bill 1042", "text": "Your bill: 150.00",
             "date": "2026-12-03T09:00:00Z", "meta": [{"@type": "Invoice", "skin": "moneta", "show": true,
             "merchant_id": "shop", "payment_url": "https://pay.example/bill?id=1042", "amount": "150.00",
             "receiver": "receiver-1", "attachid": "1", "status": "default"}]}]}}],
            "configuration": {"mails_list_payment_plates": {"enabled": ["moneta"]}}}"""
    }
}
