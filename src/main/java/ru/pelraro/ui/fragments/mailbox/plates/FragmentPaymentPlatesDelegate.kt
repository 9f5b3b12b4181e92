/*
 * Wires the Google Pay helper and the payment plate presenter factory for a host fragment, and
 * forwards the host's lifecycle and result callbacks to that helper. The constructor builds
 * analytics from the located mail analytic and creates GooglePayHelperImpl with the configured
 * merchant id and the host as its dialog listener. It then builds the presenter factory around
 * that helper and hands the factory back to the helper. Afterwards the host gets presenters
 * through getPresenterFactory and starts payments through startPayment, while result, pause,
 * destroy, save and restore calls all reach the same helper instance.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.googlepay.ui.GooglePayHelperImpl
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayInteractorFactoryCreator
import ru.pelraro.utils.Locator

/**
 * The host must be both a Fragment and a Listener, because it is passed to GooglePayHelperImpl as
 * the receiver of its dialog callbacks.
 */
class FragmentPaymentPlatesDelegate<T : Fragment>(host: T,
                                                  activity: FragmentActivity,
                                                  interactorObtainer: InteractorObtainer,
                                                  interactorAccessor: InteractorAccessor,
                                                  authOperationExecutor: AuthOperationExecutor
) where T : FragmentPaymentPlatesDelegate.Listener {

    private val presenterFactory: PaymentPlatesPresenterFactory
    private val googlePayHelper: GooglePayHelper

    init {
        // The application context serves the locator and configuration lookups, while the activity
        // itself is passed to the helper and the factories.
        val context = activity.applicationContext
        val plateAnalytics = GooglePayAnalyticsImpl(
            Locator.from(context).locate(MailAnalyticInitializer::class.java).mailAnalytic
        )

        googlePayHelper = GooglePayHelperImpl(
            activity,
            loadMerchantId(context),
            host,
            plateAnalytics
        )
        // Helper and factory refer to each other. The helper is created first and passed into the
        // factory, then also gives the finished factory to the helper before presenterFactory is
        // assigned.
        presenterFactory = PaymentPlatesPresenterFactoryCreator.create(
                activity,
                InteractorFactoryCreator.createInteractorFactory(
                    activity,
                    interactorObtainer,
                    interactorAccessor,
                    authOperationExecutor
                ),
                GooglePayInteractorFactoryCreator.create(activity, interactorObtainer, interactorAccessor),
                googlePayHelper
        ).also {
            googlePayHelper.setPresenterFactory(it)
        }
    }

    /**
     * Reads the merchant id from the app configuration on each call; here it is called once,
     * during construction.
     */
    private fun loadMerchantId(context: Context): String =
        ConfigurationRepository.from(context).configuration.googlePayPaymentPlatesConfig.merchantId

    fun getPresenterFactory() = presenterFactory

    fun onActivityResult(resultCode: Int, data: Intent?) {
        googlePayHelper.onActivityResult(resultCode, data)
    }

    fun onDestroy() {
        googlePayHelper.onBuyWithGoogleClicked()
    }

    fun onPause() {
        googlePayHelper.cancelTotalPriceDialog()
    }

    /**
     * The bundle may be null and is passed to the helper as is.
     */
    fun onRestoreState(externalExtras: Bundle?) {
        googlePayHelper.restoreState(externalExtras)
    }

    fun onSaveState(externalExtras: Bundle?) {
        googlePayHelper.saveState(externalExtras)
    }

    fun startPayment(method: PaymentMethod, extras: Bundle?) {
        googlePayHelper.selectPaymentMethod(method, extras)
    }

    interface Listener : GooglePayHelper.GooglePayDialogsListener
}
