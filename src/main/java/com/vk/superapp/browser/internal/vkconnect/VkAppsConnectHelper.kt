/*
 * Runs a confirmation panel inside the mini-app browser. It fills the title from the current app
 * and wires a continue button that sends a policy confirmation to the API and then reloads the
 * browser. It also lets the user open terms or privacy links, or a full-screen consent sheet.
 * Permission data is fetched on demand and cached in a volatile field, which the link handlers and
 * the consent sheet reuse. In init the helper puts its own callback first in the presenter's
 * open-app listeners and collects every subscription in one CompositeDisposable, so onDestroyView
 * must be called to remove the callback and cancel pending work.
 */
package com.vk.superapp.browser.internal.vkconnect

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.auth.terms.TermsControllerNew
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.ui.consent.VkConsentScreenContract
import com.vk.auth.ui.consent.VkConsentView
import com.vk.core.extensions.addTo
import com.vk.core.extensions.isVisible
import com.vk.core.extensions.layoutInflater
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.internal.ConsentSnapStrategy
import com.vk.core.ui.utils.CardsDrawable
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.browser.VkWebAppOpenCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.ui.VkBrowserView
import com.vk.superapp.ext.styledSak
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Construction needs the presenter to already hold an app, because init calls requireApp for the
 * title.
 */
internal class VkAppsConnectHelper(
    private val view: View,
    vkUiPresenter: VkUiBrowserPresenter,
    private val browserView: VkBrowserView
) {

    private val presenter = vkUiPresenter
    private val context: Context = view.context
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Stays null until the first successful fetch, so clicks made before then each start their own
     * request; it is written in doOnNext of whatever source emits, which need not be the main
     * thread.
     */
    @Volatile
    private var cachedPermissions: AppPermissions? = null
    /**
     * Set only after the confirm request succeeds and never reset.
     */
    private var confirmed: Boolean = false

    private val termsPresenter = object : TermsPresenter {

        // Starts true, and nothing in this helper changes it.
        override var termsAreConfirmed: Boolean = true

        override fun onTermsLinkClick() {
            // Analytics fire only after permissions arrive, so a failed fetch shows a toast and
            // sends no event.
            getAppPermissions().subscribe(
                {
                    openLink(it.termsLink.orEmpty())
                    presenter.analytics?.onVkConnectTermsShow()
                },
                { showError(it) }
            ).addTo(disposables)
        }

        override fun onPrivacyLinkCLick() {
            getAppPermissions().subscribe(
                {
                    openLink(it.privacyPolicyLink.orEmpty())
                    presenter.analytics?.onVkConnectPrivacyShow()
                },
                { showError(it) }
            ).addTo(disposables)
        }
    }

    private val legalInfoOpenerDelegate = object : LegalInfoOpenerDelegate(view.context) {}

    private val appOpenCloseCallback = object : VkWebAppOpenCallback {

        override fun onWebAppOpen(appId: Long) = Unit

        // A close is reported only while the panel is visible and unconfirmed, so closing before
        // show() or after acceptance sends nothing.
        override fun onWebAppClose(appId: Long) {
            if (view.isVisible && !isConfirmed()) {
                presenter.analytics?.onVkConnectClose()
            }
        }
    }

    private val continueButton: VkLoadingButton = view.findViewById(R.id.vk_apps_vkc_continue)
    private val termsController: TermsControllerNew

    init {
        val subtitle = view.findViewById<TextView>(R.id.vk_apps_vkc_title)
        val termsMoreButton = view.findViewById<View>(R.id.vk_terms_more)
        val termsText = view.findViewById<TextView>(R.id.vk_terms)

        subtitle.text = context.getString(R.string.vk_apps_vk_connect_title, vkUiPresenter.requireApp().title)

        view.background = CardsDrawable.getCard16TopDrawable(context)

        continueButton.setOnClickListenerWithLock {
            onPolicyConfirm()
        }
        // The continue button's spinner brackets the consent fetch: doOnSubscribe turns it on, and
        // doOnTerminate turns it off after both success and error.
        termsMoreButton.setOnClickListenerWithLock {
            getConsentData()
                .doOnSubscribe { continueButton.setLoading(true) }
                .doOnTerminate { continueButton.setLoading(false) }
                .subscribe(::showConsentBottomSheet, ::showError)
                .addTo(disposables)
        }

        // The label is read from the inflated button, and a null text becomes an empty label.
        val continueButtonText = continueButton.text?.toString().orEmpty()
        val subHeadColor = context.resolveColor(R.attr.vk_text_subhead)
        // The false flag is passed through unchanged, and the color comes from the current theme
        // attribute.
        termsController = TermsControllerNew(termsPresenter, termsText, continueButtonText, false, subHeadColor)

        (vkUiPresenter.openAppListeners as MutableList).add(0, appOpenCloseCallback)
    }

    private fun openLink(link: String) {
        // A parse failure returns quietly instead of throwing, so the click then does nothing.
        val linkUri = kotlin.runCatching { Uri.parse(link) }.getOrNull() ?: return
        superappLinksBridge.openTermsUri(context, linkUri)
    }

    private fun showConsentBottomSheet(dataPair: VkConsentScreenContract.Data) {
        // Inflated without a parent because the bottom sheet, not this view tree, hosts the
        // layout.
        val scopesView = context.layoutInflater.inflate(R.layout.vk_apps_vk_connect_scopes, null)
        val consentView = scopesView.findViewById<VkConsentView>(R.id.vk_apps_vkc_consent_view)
        consentView.setAvatarUrl(superappAuth.avatarUrl)
        consentView.setConsentData(dataPair)
        // The providers come from the consent data, so the shared delegate opens links for the app
        // whose permissions were just fetched.
        legalInfoOpenerDelegate.setServiceLinkProviders(
            dataPair.serviceTermsLinkProvider,
            dataPair.servicePrivacyLinkProvider
        )
        consentView.setLegalInfoOpenerDelegate(legalInfoOpenerDelegate)

        scopesView.findViewById<VkAuthToolbar>(R.id.vk_apps_vkc_toolbar).setPicture(AuthLibBridge.uiManager.getToolbarPicture(context))

        // Full screen, with zero padding and no toolbar, because the inflated layout brings its
        // own toolbar; the sheet is shown under MODAL_TAG.
        ModalBottomSheet.Builder(context).styledSak()
            .setView(scopesView)
            .setContentBottomPadding(0)
            .setContentTopPadding(0)
            .setWithoutToolbar(true)
            .setBackgroundFullScreenColor(R.attr.vk_background_content)
            .fullScreen(ConsentSnapStrategy(scopesView))
            .show(MODAL_TAG)

        // Sent on every opening, including repeated ones.
        presenter.analytics?.onVkConnectConsentShow()
    }

    private fun getAppPermissions(): Observable<AppPermissions> {
        // A cached value is wrapped so that it is delivered through the main-thread scheduler,
        // like the click handlers that consume it.
        cachedPermissions?.let {
            return Observable.just(it)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        }

        // The commands controller is preferred, and the static getPermissionsIfNeeded lookup is
        // used only when it is null; each emission overwrites the cache.
        return (presenter.commandsController?.getAppPermissions()
            ?: VkUiCommandsController.getPermissionsIfNeeded(presenter.appId)).doOnNext {
            cachedPermissions = it
        }
    }

    private fun getConsentData(): Observable<VkConsentScreenContract.Data> {
        val app = presenter.requireApp()
        // Screen.dp(56) picks the icon size, and a missing image yields a null URL; the same
        // permissions object feeds the accept, terms and privacy actions.
        return getAppPermissions().map {
            VkConsentScreenContract.Data.getDefaultData(
                appName = app.title,
                logoIcon = VkConsentScreenContract.ServiceIcon.Remote(app.icon.getImageByWidth(Screen.dp(56))?.url, true),
                onConsentAcceptAction = ConsentAcceptAction(it),
                onServiceTermsLinkShownAction = ConsentTermsAction(it),
                onServicePrivacyLinkShownAction = ConsentPrivacyAction(it),
                isSilentAuth = true
            )
        }
    }

    /**
     * Errors clear the spinner and show a toast; on success, confirmed is set before the browser
     * reloads, so a close during reload is no longer reported.
     */
    private fun onPolicyConfirm() {
        superappApi.app
            .sendAppsConfirmPolicy(presenter.appId)
            .doOnSubscribe { continueButton.setLoading(true) }
            .doOnError { continueButton.setLoading(false) }
            .subscribe({
                confirmed = true
                presenter.analytics?.onVkConnectAccepted()
                presenter.commandsController?.onVkConnectPermissionsGranted()
                browserView.loadUrl(false)
            }, { showError(it) })
            .addTo(disposables)
    }

    fun isConfirmed() = confirmed

    /**
     * Order matters only loosely, but after dispose the CompositeDisposable disposes anything
     * added later, so this helper cannot be reused.
     */
    fun onDestroyView() {
        (presenter.openAppListeners as MutableList).remove(appOpenCloseCallback)
        disposables.dispose()
        termsController.onDestroyView()
    }

    fun show() {
        view.setVisible()
        presenter.analytics?.onVkConnectShow()
    }

    /**
     * The throwable is ignored, and every failure shows the same generic toast.
     */
    fun showError(t: Throwable) = superappUiRouter.showToast(context.getString(R.string.vk_apps_error_has_occured))

    companion object {
        // The tag under which the consent sheet is shown.
        private const val MODAL_TAG = "vkMiniAppsScopes"
    }
}
