/*
 * Reacts to the install lifecycle of the GeckoView split for GeckoViewFeatureView. The base
 * presenter's observers call these hooks, and each outcome updates the dialog, shows a toast and
 * reports a SUCCESS, ERROR or CANCELED result to analytics. A finished install and an
 * already-installed module both turn the GeckoManager switch on and finish the host activity.
 */
package ru.pelraro.dynamicfeature.geckoview

import android.content.Intent
import com.my.mail.R
import ru.pelraro.analytics.WebViewErrorAnalytics
import ru.pelraro.dynamicfeature.installer.BaseDynamicFeaturePresenter
import ru.pelraro.dynamicfeature.installer.BaseNavigator
import ru.pelraro.dynamicfeature.installer.DynamicFeatureProvider
import ru.pelraro.interactor.InteractorFactory

class GeckoViewFeaturePresenterImpl(
    interactorFactory: InteractorFactory,
    private val featureView: GeckoViewFeatureView,
    provider: DynamicFeatureProvider<GeckoViewFeatureAccessor>,
    navigator: BaseNavigator,
    private val geckoManager: GeckoManager,
    private val analytics: WebViewErrorAnalytics,
) : BaseDynamicFeaturePresenter<GeckoViewFeatureAccessor>(
    featureView, interactorFactory.getDynamicFeatureInteractor(),
    provider, navigator
), GeckoViewFeaturePresenter {

    /**
     * Enabling comes first, so the preference is written before the activity is finished a few
     * lines below.
     */
    override fun onInstallCompleted() {
        geckoManager.enable()
        view.showToast(R.string.gecko_view_feature_installed)
        view.dismissDialog()
        featureView.closeActivity()
        analytics.geckoInstallResult(WebViewErrorAnalytics.Result.SUCCESS)
    }

    /**
     * The installed state, handled as onInstallCompleted (as the scanner presenter does).
     */
    override fun onStart() = onInstallCompleted()

    /**
     * The base presenter calls this on the Installing view state; it swaps the dialog text to the
     * getting-ready message, which uses the scanner string resource.
     */
    override fun onStop() {
        view.setDialogMessage(R.string.scanner_feature_getting_ready_message)
    }

    override fun onReopenRequested(reopenMessageIntent: Intent) {
        // If the module is missing, this starts a new install through the interactor, whose events
        // then drive the hooks in this class. If it is already present, nothing is downloaded, and
        // the switch is simply enabled before closing.
        if (!provider.isInstalled) {
            interactor.startInstall()
        } else {
            geckoManager.enable()
            view.showToast(R.string.gecko_view_feature_already_installed)
            featureView.closeActivity()
        }
    }

    /**
     * The base presenter calls this on the Downloaded state; it sets the progress maximum to 0,
     * which DownloadingFeatureDialogHolder treats as indeterminate.
     */
    override fun onRetry() = view.setMaxProgress(0)

    /**
     * Reached on a failed session creation or a failed download, and both are reported as ERROR.
     */
    override fun onDownloadCancelled() {
        view.showToast(R.string.gecko_view_feature_installing_error)
        view.dismissDialog()
        analytics.geckoInstallResult(WebViewErrorAnalytics.Result.ERROR)
    }

    /**
     * A cancellation shows the same toast and reports CANCELED whatever the value of isByUser.
     */
    override fun onInstallCanceled(isByUser: Boolean) {
        view.dismissDialog()
        view.showToast(R.string.gecko_view_feature_installing_canceled)
        analytics.geckoInstallResult(WebViewErrorAnalytics.Result.CANCELED)
    }
}
