/*
 * Binds the WebAuthn settings row to WebAuthNViewModel, which reports each state back through the
 * show methods of this delegate. Clicks on the row or the promo button call viewModel.onItemClick
 * and log separate analytics events. The waiting state shows the progress bar, success hides it
 * and opens the URL in a custom tab, and error hides it and shows a snackbar.
 */
package ru.pelraro.ui.fragments.settings.security.webauthn

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.vk.qr.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.view.FontButton
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.webcomponent.chrometabs.CustomTab

class WebAuthNItemDelegateImpl(
    private val activity: FragmentActivity,
    private val snackBarUpdater: SnackbarUpdater,
    private val rootView: View,
    private val configuration: Configuration.WebAuthNConfig,
    viewModelObtainer: ViewModelObtainer,
    accessor: InteractorAccessInvoker,
    private val analytics: MailAppAnalytics,
    private val mailFeatureProvider: MailFeatureProvider,
) : WebAuthNViewModel.ViewDelegate {

    /**
     * Passes this delegate and the accessor, so the view model can call the show methods.
     */
    private val viewModel: WebAuthNViewModel = viewModelObtainer.obtainWithData(WebAuthNViewModel::class.java, this, accessor)
    private val progressBar: ProgressBar = rootView.findViewById(R.id.progress)

    companion object

    private fun onItemClicked(v: View) {
        viewModel.onItemClick()
        analytics.onWebAuthNItemClicked()
    }

    private fun onPromoButtonClicked(v: View) {
        viewModel.onItemClick()
        analytics.onWebAuthNPromoInSettingsButtonClicked()
    }

    /**
     * True when VK_BIND_EMAIL_IN_SETTINGS is off, and only then may the promo plate appear.
     */
    private fun isBindEmailDisabled(): Boolean {
        return !mailFeatureProvider.isFeatureEnabled(MailFeature.VK_BIND_EMAIL_IN_SETTINGS)
    }

    /**
     * Listeners are set again on every call. While both promo conditions hold, each call also logs
     * another promo-shown event.
     */
    override fun showEmptyState() {
        rootView.findViewById<ViewGroup>(com.my.mail.R.id.web_auth_n_settings_view).setOnClickListener {
            onItemClicked(it)
        }
        if (configuration.isPromoInSettingsEnabled && isBindEmailDisabled()) {
            val promo = rootView.findViewById<ViewGroup>(com.my.mail.R.id.promo_plate)
            promo.isVisible = true
            analytics.onWebAuthNPromoShownInSettings()
            promo.findViewById<FontButton>(com.my.mail.R.id.promo_button).setOnClickListener {
                onPromoButtonClicked(it)
            }
        }
    }

    /**
     * Binds the listeners first, then makes the same view-model call that a row click makes.
     */
    override fun showLoading() {
        showEmptyState()
        viewModel.onItemClick()
    }

    override fun showSuccess(state: WebAuthNInteractor.State.Success) {
        progressBar.isGone = true
        // Sharing is disabled in the opened tab.
        CustomTab(state.redirectUrl).withShareEnabled(false).launchCustomTab(activity)
    }

    override fun showWaitingForUrl() {
        progressBar.isVisible = true
    }

    override fun showError() {
        progressBar.isGone = true
        // Shows a generic network error message for 5000 ms.
        snackBarUpdater.showSnackbar(SnackbarParams()
            .setDuration(5000)
            .setMessage(rootView.context.getString(com.my.mail.R.string.network_error))
            .setIconRes(com.my.mail.R.drawable.ic_error_snackbar)
        )
    }
}
