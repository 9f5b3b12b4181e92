/*
 * Signs an account in, starts PaymentActivity with a payment URL and checks that the activity is
 * not finishing once its startup work has run. The main looper is paused, so settle() advances it
 * in 100 ms steps for three seconds, letting posted and delayed messages run between steps. The
 * AccountManagerHost shadow is active for the whole test.
 */
package ru.pelraro.ui.webview

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.start.AccountManagerHost

/**
 * A letter's pay button opens the payment page in PaymentActivity (as PlatesNavigatorImpl starts it),
 * whose presenter takes the injected message container and web view its injected cookie kit.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class PaymentActivityTest {

    @Test
    fun paymentPageOpens() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        app.dataManager.setAccount(MailboxProfile("ann@mail.example"))
        // Lets work posted by sign-in and account selection run before the activity starts.
        settle()

        val intent = Intent(app, PaymentActivity::class.java).putExtra("extra_url", "http://127.0.0.1:1/pay?bill=1042")
        // setup() runs the lifecycle through create, start and resume to a visible activity.
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        settle()

        // Only the activity's state is checked, not what the page loads.
        assertFalse(payment.isFinishing)
    }

    /**
     * Always runs the full three seconds with no early exit; each idleFor also moves the looper
     * clock 100 ms forward.
     */
    private fun settle() {
        val until = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }
}
