/*
 * Shows a non-cancelable dialog after a message fails to load in the web view, offering an
 * instruction link and one configurable second button. Texts and the choice of second button come
 * from one configuration object that is read lazily. getSecondButton picks, in order, a gecko
 * download, opening the message in custom tabs, or a plain close. The tabs path is asynchronous:
 * the click goes to MessageLoadErrorViewModel, whose event flow is collected from onCreateDialog
 * and later opens a custom tab or shows an error toast. Each button shown or clicked is reported
 * to analytics.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.WebViewErrorAnalytics
import ru.pelraro.android_utils.InstallerDetector
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeatureView
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.presenter.DynamicFeaturePresenterFactory
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.webcomponent.chrometabs.CustomTab

@AndroidEntryPoint
class MessageLoadWebViewErrorDialog : Hilt_MessageLoadWebViewErrorDialog() {

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var analytics: WebViewErrorAnalytics

    private val viewModel by viewModels<MessageLoadErrorViewModel>()

    private val config by lazy { configurationRepository.configuration.huaweiWebViewErrorConfig }

    /**
     * Computed once per dialog instance. When the installer check is on, the installer's package
     * name must be in availableInstallers; otherwise an analytics event is sent and the result is
     * false even if downloadGeckoButtonEnabled is true. With the check off, only that flag counts.
     */
    private val isGeckoAvailable by lazy {
        val huaweiWebViewErrorConfig = config
        var checkInstaller = true
        if (huaweiWebViewErrorConfig.checkInstaller) {
            val installerName = InstallerDetector.getInstallerPackageName(requireActivity())
            checkInstaller =
                huaweiWebViewErrorConfig.availableInstallers.contains(installerName)
                    .also {
                        if (!it) {
                            analytics.geckoIsNotAvailableForInstaller(installerName)
                        }
                    }
        }
        huaweiWebViewErrorConfig.downloadGeckoButtonEnabled && checkInstaller
    }

    /**
     * Created in onCreateDialog and cleared in onDismiss, so the download action does nothing once
     * the dialog has been dismissed.
     */
    private var geckoFeatureView: GeckoViewFeatureView? = null

    override val title: String
        get() = config.dialogTitle

    override val message: CharSequence
        get() = config.dialogText

    /**
     * Buttons don't close the dialog by themselves; each click handler below decides whether and
     * when the dialog goes away.
     */
    override fun shouldDismissOnButtonClick() = false

    /**
     * The extra close button is hidden when the second button is already CLOSE, so two close
     * buttons never appear together.
     */
    override fun showCloseButton(): Boolean {
        return getSecondButton() != SecondButton.CLOSE
    }

    override fun onCloseButtonClick() {
        analytics.webViewErrorButtonClicked(WebViewErrorAnalytics.ButtonType.CLOSE)
    }

    override fun onCloseButtonShown() {
        analytics.webViewErrorButtonShown(WebViewErrorAnalytics.ButtonType.CLOSE)
    }

    override val firstButtonText: String
        get() = when (getFirstButton()) {
            FirstButton.OPEN_INSTRUCTION -> config.instructionButtonText
        }

    override fun onFirstButtonClick() {
        val firstButton = getFirstButton()
        analytics.webViewErrorButtonClicked(firstButton.analyticsType)
        when (firstButton) {
            FirstButton.OPEN_INSTRUCTION -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(config.instructionUrl))
                startActivity(intent)
                dialog?.cancel()
            }
        }
    }

    override fun onFirstButtonShown() {
        analytics.webViewErrorButtonShown(getFirstButton().analyticsType)
    }

    override val secondButtonText: String
        get() = when (getSecondButton()) {
            SecondButton.CLOSE -> config.closeButtonText
            SecondButton.OPEN_TABS -> config.readInTabsButtonText
            SecondButton.DOWNLOAD_GECKO -> config.downloadGeckoButtonText
        }

    override fun onSecondButtonClick() {
        val secondButton = getSecondButton()
        analytics.webViewErrorButtonClicked(secondButton.analyticsType)
        when (secondButton) {
            SecondButton.CLOSE -> dismiss()
            SecondButton.OPEN_TABS -> openMessageInTabs()
            SecondButton.DOWNLOAD_GECKO -> closeGeckoFeatureView()
        }
    }

    override fun onSecondButtonShown() {
        analytics.webViewErrorButtonShown(getSecondButton().analyticsType)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the first creation reports the dialog as shown; a recreated dialog receives a saved
        // state and skips the report.
        if (savedInstanceState == null) {
            analytics.webViewErrorDialogShown()
        }
        isCancelable = false
        // getPresenterFactory throws IllegalArgumentException when the host activity isn't a
        // BaseMailActivity.
        geckoFeatureView = GeckoViewFeatureView(requireActivity(), getPresenterFactory())
        collectOnFragmentLifecycle(viewModel.eventFlow, ::handleWorkaroundEvent)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        geckoFeatureView = null
    }

    private fun getFirstButton() = FirstButton.OPEN_INSTRUCTION

    /**
     * The priority is gecko, then tabs, then close. With an allowed installer and both
     * downloadGeckoButtonEnabled and readInTabsButtonEnabled true, DOWNLOAD_GECKO wins; with gecko
     * unavailable and tabs disabled, the result is CLOSE.
     */
    private fun getSecondButton() = when {
        isGeckoAvailable -> SecondButton.DOWNLOAD_GECKO
        config.readInTabsButtonEnabled -> SecondButton.OPEN_TABS
        else -> SecondButton.CLOSE
    }

    /**
     * Without a message id argument nothing happens, and because clicks don't dismiss, the dialog
     * stays open.
     */
    private fun openMessageInTabs() {
        arguments?.getString(MESSAGE_ID_KEY)?.let {
            viewModel.onOpenMailInTabsClicked(it)
        }
    }

    /**
     * Reopens the message through the feature view, then dismisses; after onDismiss has nulled the
     * view, this does nothing.
     */
    private fun closeGeckoFeatureView() {
        geckoFeatureView?.let {
            it.reopenMessage()
            dismiss()
        }
    }

    private fun getPresenterFactory(): DynamicFeaturePresenterFactory {
        val activity = requireActivity()
        if (activity is BaseMailActivity) {
            return activity.presenterFactory
        }
        throw IllegalArgumentException("$activity should extend BaseMailActivity")
    }

    /**
     * A tabs event cancels the dialog even when no activity is attached to launch the tab. Any
     * other event only shows readInTabsErrorText and leaves the dialog open.
     */
    private fun handleWorkaroundEvent(event: WebViewWorkaroundEvent) {
        when (event) {
            is WebViewWorkaroundEvent.OpenMailInCustomTabs -> {
                activity?.let {
                    CustomTab(event.url).launchCustomTab(it)
                    analytics.webViewErrorTabsOpened()
                }
                dialog?.cancel()
            }
            else -> {
                activity?.let {
                    Toast.makeText(it, config.readInTabsErrorText, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Each button carries the analytics type that is reported when it is shown and when it is
     * clicked.
     */
    enum class FirstButton(val analyticsType: WebViewErrorAnalytics.ButtonType) {
        OPEN_INSTRUCTION(WebViewErrorAnalytics.ButtonType.OPEN_INSTRUCTION),
    }

    enum class SecondButton(val analyticsType: WebViewErrorAnalytics.ButtonType) {
        CLOSE(WebViewErrorAnalytics.ButtonType.CLOSE),
        OPEN_TABS(WebViewErrorAnalytics.ButtonType.OPEN_TABS),
        DOWNLOAD_GECKO(WebViewErrorAnalytics.ButtonType.DOWNLOAD_GECKO)
    }

    companion object {
        /**
         * Key of the argument holding the message id that openMessageInTabs reads.
         */
        private const val MESSAGE_ID_KEY = "MESSAGE_ID_KEY"
    }
}
