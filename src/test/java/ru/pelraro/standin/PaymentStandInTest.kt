/*
 * Signs an account in directly, builds the payment repository on an InteractorAccessor, and sends
 * one transaction, which the server declines. The listener records the outcome as text together
 * with the transaction id. The main looper is idled until that text is set, so the check tells
 * completed from failed and confirms the id is passed back. The error delegate attached to the
 * accessor is a dynamic proxy that answers every call with null.
 */
package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.googlepay.Cancelable
import ru.pelraro.googlepay.repository.GooglePayNetworkRepository
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayNetworkRepositoryImpl

/**
 * Against the server stand-in: the payment gateway declines, so a bill paid from a letter ends in the
 * payment screen's failed transaction, not its paid one.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PaymentStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun paymentIsDeclined() {
        // Only mail_api points at the server; commit stores the values before the sign-in steps
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // Index 0 of the pair is saved as the access token and index 1 as the refresh token.
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        var until = System.currentTimeMillis() + 10000
        // Idles the main looper until the data manager reports that it is initialized, or until 10
        // s pass.
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        // The bill plate's repository, as GooglePayInteractorFactoryCreator joins it, reports to the interactor.
        val accessor = InteractorAccessor(app.dataManager)
        // The proxy returns null from every method, which is valid only for methods that return
        // objects or nothing; a primitive return type would throw on the null.
        accessor.attach(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccessibilityErrorDelegate::class.java)) { _, _, _ -> null }
            as AccessibilityErrorDelegate)
        var outcome: String? = null
        // 7L is the transaction id the listener must echo back, so a decline ends as failed:7.
        GooglePayNetworkRepositoryImpl(app.dataManager, accessor).processGooglePayTransactionWithBackend("card-token", "shop",
            "receiver-1", "150.00", "1000000001", "shop@x.example", "Bill", "1765000000", 7L,
            object : GooglePayNetworkRepository.TransactionProcessingListener {
                // Only completion or failure sets the outcome; the start of the transaction is
                // ignored.
                override fun onTransactionStarted(cancelable: Cancelable?) {}
                override fun onTransactionCompleted(transactionId: Long) { outcome = "completed:$transactionId" }
                override fun onTransactionFailed(transactionId: Long) { outcome = "failed:$transactionId" }
            })
        until = System.currentTimeMillis() + 20000
        // Each round idles the looper, then sleeps 50 ms so the network thread can answer; if 20 s
        // pass, outcome stays null and the assertion fails.
        while (outcome == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("failed:7", outcome)
    }

    private companion object {
        const val LOGIN = "me@mail.example"
        const val SEED = """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Me Here"}]}"""
    }
}
