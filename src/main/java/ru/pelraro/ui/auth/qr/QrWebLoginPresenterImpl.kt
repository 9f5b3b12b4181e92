/*
 * Runs the web login that starts from a scanned QR link and ends with the chosen account approving
 * it. handleIntent checks the remote flag, OAuth and whether any linked account remains after
 * filterUnauthorized. If all pass, it reads the link's "t" token, stores it in agToken and asks
 * the server about it. The reply opens the account chooser, and onAccountSelected sends the
 * approval with that stored token. Both observers deliver on the main thread back into private
 * presenter methods, so agToken must be set before any account is selected.
 */
package ru.pelraro.ui.auth.qr

import android.content.Context
import android.content.Intent
import java.lang.reflect.Proxy
import java.util.Locale
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.QrAuthWebCommand
import ru.pelraro.data.cmd.server.QrGetInfoCommand
import ru.pelraro.data.entities.MailboxProfileUtils
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.PortalManager
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.ui.auth.qr.QrWebLoginPresenter.View.Screen
import ru.pelraro.utils.Locator

/**
 * view is a var because attachView and onDetach swap it, and observers read listener.view only
 * when a result arrives, so results reach whichever view is current.
 */
class QrWebLoginPresenterImpl(private val context: Context,
                              private val migrateToPostConfig: MigrateToPostConfig,
                              private var view: QrWebLoginPresenter.View) : QrWebLoginPresenter {

    private val configurationRepository: ConfigurationRepository = ConfigurationRepository.from(context)
    private val requestArbiter: RequestArbiter = Locator.from(context).locate(RequestArbiter::class.java)
    private val commonDataManager: CommonDataManager = CommonDataManager.from(context)
    private val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)
    private val analytics = MailAppDependencies.analytics(context)

    private lateinit var agToken: String
    private var step = Step.FIRST

    override fun handleIntent(intent: Intent) {
        if (configurationRepository.configuration.qrAuthConfig.isWebAuthEnabled) {
            val linkedProfiles = commonDataManager.accounts
            MailboxProfileUtils.filterUnauthorized(context, linkedProfiles)
            if (AuthenticatorConfig.getInstance().isOAuthEnabled && linkedProfiles.isNotEmpty()) {
                requestQrInfo(intent)
            } else {
                analytics.qrWebLoginNoAccountsPopupShown()
                view.openLoginNoAccounts()
            }
        } else {
            analytics.qrWebLoginFeatureDisabled()
            // With the feature off, the link is opened as a plain URL; the intent must carry a
            // data URI, since !! throws otherwise.
            view.openUrl(intent.data!!.toString())
            view.dismiss()
        }
    }

    override fun attachView(view: QrWebLoginPresenter.View) {
        this.view = view
    }

    override fun onCancelled() {
        analytics.qrWebLoginChooseAccountClosed(step.analytics)
    }

    override fun onAccountSelected(login: String) {
        analytics.qrWebLoginChooseAccountSelected(step.analytics)
        // Wraps the approval command for the chosen login in an authorized request, reusing the
        // token saved by requestQrInfo and passing the POST migration flag through.
        val qrAllowRequest: ObservableFuture<Any> = AuthorizedCommandImpl.createRequest(
                context,
                login,
                null,
                QrAuthWebCommand(context, QrAuthWebCommand.Params(agToken, login), migrateToPostConfig.isEnabled()))
                .execute(requestArbiter)
        // Delivery on the main thread keeps every view call made by QrAllowObserver on the UI
        // thread.
        qrAllowRequest.observe(Schedulers.mainThread(), QrAllowObserver(analytics, this))
    }

    override fun onDetach() {
        view = createStubView()
    }

    private fun requestQrInfo(intent: Intent) {
        val action = intent.action
        val data = intent.data
        // Anything other than a VIEW intent with data, or a link without "t", sends no request, so
        // the progress is hidden and this screen closes.
        if (Intent.ACTION_VIEW == action && data != null) {
            val token = data.getQueryParameter("t")
            if (token != null) {
                agToken = token
                // The token is kept in agToken before the request starts because the later
                // approval request needs the same value.
                QrGetInfoCommand(context, QrGetInfoCommand.Params(token), migrateToPostConfig.isEnabled())
                        .execute(requestArbiter)
                        .observe(Schedulers.mainThread(), QrInfoObserver(analytics, this))
                return
            }
        }
        view.hideProgress()
        view.dismiss()
    }

    private fun showCurrentScreen() {
        view.hideProgress()
        // The network error screen is given the screen to fall back to, chosen by resolveScreen.
        view.openNetworkErrorScreen(resolveScreen())
    }

    private fun showScreenAfterFailure() {
        view.openExpiredScreen(resolveScreen())
    }

    /**
     * Counts every account in commonDataManager, not only the authorized ones checked in
     * handleIntent. For example, two accounts with portal mode active give MailPortal, and zero
     * accounts give Login.
     */
    private fun resolveScreen(): Screen {
        return when {
            commonDataManager.accounts.size > 0 -> when {
                portalManager.isPortalModeActive() -> Screen.MailPortal()
                else -> Screen.SlideStack()
            }
            else -> Screen.Login()
        }
    }

    private fun showChooseAccount(login: String, action: String) {
        if (login.isNotEmpty()) {
            // Step moves to SECOND only when the server already names a login, for example "a@b",
            // and it never goes back to FIRST. Every later analytics call then reports "second".
            step = Step.SECOND
        }
        view.hideProgress()
        analytics.qrWebLoginChooseAccountShown(step.analytics)
        view.openAccountChooser(action, step.analytics)
    }

    private enum class Step {
        FIRST,
        SECOND;
        // Lower-case step name reported to analytics
        val analytics: String = name.lowercase(Locale.ENGLISH)
    }

    /**
     * Handles the token info reply by casting its data to QrGetInfoCommand.Result and handing its
     * login and page to the chooser.
     */
    private class QrInfoObserver(analytics: MailAppAnalytics,
                                      presenter: QrWebLoginPresenterImpl)
        : QrBaseObserver<QrWebLoginPresenterImpl, CommandStatus<*>>(presenter, analytics) {

        override fun onSuccess(status: CommandStatus.OK<*>) {
            val result = status.data as QrGetInfoCommand.Result
            listener.showChooseAccount(result.login(), result.page())
        }

        override fun onTokenExpired() {
            listener.showScreenAfterFailure()
        }

        override fun onFailure(listener: QrWebLoginPresenterImpl) {
            listener.showCurrentScreen()
        }
    }

    private class QrAllowObserver(analytics: MailAppAnalytics,
                                       presenter: QrWebLoginPresenterImpl)
        : QrBaseObserver<QrWebLoginPresenterImpl, Any>(presenter, analytics) {

        /**
         * Success reports the current step to analytics, and the server data, cast to String, goes
         * to the success screen.
         */
        override fun onSuccess(status: CommandStatus.OK<*>) {
            listener.analytics.qrWebLoginSuccess(listener.step.analytics)
            listener.view.showLoginSuccess(status.data as String)
        }

        override fun onTokenExpired() {
            listener.showScreenAfterFailure()
        }

        override fun onFailure(listener: QrWebLoginPresenterImpl) {
            listener.showCurrentScreen()
        }
    }

    companion object {
        // No-op view that swallows all calls after the real view is detached
        private fun createStubView(): QrWebLoginPresenter.View {
            return Proxy.newProxyInstance(QrWebLoginPresenter.View::class.java.classLoader, arrayOf<Class<*>>(QrWebLoginPresenter.View::class.java)) { _, _, _ ->
            } as QrWebLoginPresenter.View
        }
    }
}
