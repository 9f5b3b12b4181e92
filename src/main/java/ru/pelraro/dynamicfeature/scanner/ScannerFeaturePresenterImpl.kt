/*
 * Opens the payments scanner, installing its module first when it is missing. openScanner either
 * navigates at once or stores the request and starts installation through the interactor. The base
 * presenter's callbacks then drive the dialog and toasts. onStart, which onInstallCompleted also
 * reaches, replays the stored request if its activity is still alive.
 */
package ru.pelraro.dynamicfeature.scanner

import android.app.Activity
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.dynamicfeature.installer.BaseDynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.DynamicFeatureProvider
import ru.pelraro.interactor.InteractorFactory

class ScannerFeaturePresenterImpl(
    interactorFactory: InteractorFactory,
    view: DynamicFeaturePresenter.View,
    provider: DynamicFeatureProvider<ScannerFeatureAccessor>,
    private val analytics: MailAppAnalytics,
    private val navigator: ScannerNavigator
) : BaseDynamicFeaturePresenter<ScannerFeatureAccessor>(
    view,
    interactorFactory.getDynamicFeatureInteractor(),
    provider,
    navigator
), ScannerFeaturePresenter {

    /**
     * Request remembered while the module installs; each new download request replaces the
     * previous one.
     */
    private var pendingRequest: OpenRequest? = null

    override fun openScanner(activity: Activity, requestCode: Int, helpUrl: String?) {
        if (provider.isInstalled) {
            analytics.onOpenPaymentsScannerClicked("open")
            navigator.openScanner(activity, requestCode, helpUrl)
        } else {
            analytics.onOpenPaymentsScannerClicked("download")
            // Holds the activity weakly so a pending install does not keep a finished activity in
            // memory.
            pendingRequest = OpenRequest(WeakReference(activity), requestCode, helpUrl)
            interactor.startInstall()
        }
    }

    override fun onStart() {
        view.showToast(R.string.scanner_feature_installed)
        view.dismissDialog()
        // If the activity was collected in the meantime, get() returns null and nothing opens.
        pendingRequest?.let { request ->
            request.activityRef.get()?.let { navigator.openScanner(it, request.requestCode, request.helpUrl) }
        }
    }

    override fun onStop() {
        view.setDialogMessage(R.string.scanner_feature_getting_ready_message)
    }

    override fun onRetry() {
        view.setMaxProgress(0L)
    }

    override fun onDownloadCancelled() {
        view.showToast(R.string.scanner_feature_installing_error)
        view.dismissDialog()
    }

    /**
     * Completion is handled exactly like onStart: it shows the toast, closes the dialog and
     * replays the pending request.
     */
    override fun onInstallCompleted() {
        onStart()
    }

    /**
     * Only a system cancel dismisses the dialog here; both cases log their cause and show the same
     * toast.
     */
    override fun onInstallCanceled(isByUser: Boolean) {
        if (isByUser) {
            analytics.onPaymentsScannerInstallationCancelled("user")
        } else {
            analytics.onPaymentsScannerInstallationCancelled("system")
            view.dismissDialog()
        }
        view.showToast(R.string.scanner_feature_installing_canceled)
    }

    private class OpenRequest(
        val activityRef: WeakReference<Activity>,
        val requestCode: Int,
        val helpUrl: String?
    )
}
