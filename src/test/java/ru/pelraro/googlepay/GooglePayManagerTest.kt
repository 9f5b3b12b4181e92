package ru.pelraro.googlepay

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.ui.GooglePayManager

/**
 * Google Pay payment: the progress shown while the payment is sent to the server goes away with
 * the next state (the dialog can't be cancelled, so otherwise it blocks the screen).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePayManagerTest {

    @Test
    fun progressShownForLoadingIsDismissedByTheNextState() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val manager = GooglePayManager(activity, host, object : GooglePayManager.SuccessPaymentListener {
            override fun onPaymentSuccess(externalExtras: android.os.Bundle?) {}
        }, "merchant")

        manager.showState(ViewState.Loading)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        manager.showState(ViewState.PaymentFailed)

        assertFalse(progress.isShowing)
    }
}
