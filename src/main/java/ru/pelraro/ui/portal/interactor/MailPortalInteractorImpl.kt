/*
 * Turns authentication failures and incoming deeplinks into events on three channels that a portal
 * presenter observes. In onInit it registers itself as the auth failure handler and subscribes to
 * four deeplink schemes, and onDestroy undoes the subscription and logs out the active account.
 * Each deeplink is sorted in onDeeplink: the webview error URI becomes an internal navigation
 * signal, portal-scheme and shared-mail links pass through unchanged, and anything else is
 * resolved as a universal link and rewritten to the portal scheme. Each auth failure for a known
 * login is posted with a callback that forwards the outcome to the auth manager's lambdas.
 */
package ru.pelraro.ui.portal.interactor

import android.net.Uri
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.deeplink.DeeplinkObserver
import ru.pelraro.deeplink.InternalDeeplinkNavigation
import ru.pelraro.deeplink.units.ShareMailDeeplinkUnit
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.MyTrackerUtils
import ru.pelraro.util.log.Log

class MailPortalInteractorImpl(
    private val dataManager: DataManager,
    private val deeplinkInteractor: DeeplinkInteractor,
    private val universalLinkManager: UniversalLinkManager
) : Interactor(), MailPortalInteractor, AuthManager.AuthFailureHandler, DeeplinkObserver {

    private val authFailureChannel: DataChannel<MailPortalInteractor.AuthFailureData> = createEventChannel()
    override fun getAuthFailureChannel(): DataChannel<MailPortalInteractor.AuthFailureData> = authFailureChannel

    override fun onAuthFailure(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit) {
        log.i("onAuthAccessDenied! Login = $login")
        // An event is posted only when dataManager finds an account for the login; for an unknown
        // login nothing is posted and neither onUserReauthorized nor onError is invoked here.
        dataManager.getAccount(login)?.let { account ->
            val callBack = ReauthorizeCallback(onUserReauthorized, onError)
            val data = MailPortalInteractor.AuthFailureData(callBack, account)
            authFailureChannel.postValue(data)
        }
    }

    /**
     * Maps the three AccessCallBack outcomes onto two lambdas: onAccessed calls onReauthorized,
     * while both denial and cancellation call onError.
     */
    private class ReauthorizeCallback(
        private val onReauthorized: () -> Unit,
        private val onError: () -> Unit
    ): AccessCallBack {

        override fun onAccessDenied() {
            log.i("ReauthorizeCallback: onAccessDenied")
            onError.invoke()
        }

        override fun onAccessed() {
            log.i("ReauthorizeCallback: onAccessed")
            onReauthorized.invoke()
        }

        override fun onCancelled(): Boolean {
            log.i("ReauthorizeCallback: onCancelled")
            onError.invoke()
            return true
        }
    }

    private val deeplinkChannel: DataChannel<Uri> = createEventChannel()
    private val internalNavigationChannel: DataChannel<Unit> = createEventChannel()
    /**
     * Read once at construction from the application context; onInit subscribes to this scheme.
     */
    private val trackerId = MyTrackerUtils.getDeeplinkScheme(dataManager.applicationContext)
    private val portalScheme = "portal://".replace("://", "")

    override fun getInternalNavigationChannel(): DataChannel<Unit> = internalNavigationChannel
    override fun getDeeplinkChannel(): DataChannel<Uri> = deeplinkChannel

    override fun onInit() {
        super.onInit()
        Portal.getAuthManager().setAuthFailureHandler(this)
        // Every scheme registered here delivers its links to onDeeplink on this same object.
        deeplinkInteractor.observe("internal", this)
        deeplinkInteractor.observe(trackerId, this)
        deeplinkInteractor.observe(universalLinkManager.scheme, this)
        deeplinkInteractor.observe(portalScheme, this)
    }

    override fun onDestroy() {
        deeplinkInteractor.removeObserver(this)
        // Tearing the interactor down also logs out the active account, not just the deeplink
        // subscription.
        Portal.getAuthManager().logoutActiveAccount()
        super.onDestroy()
    }

    override fun onDeeplink(deeplink: Uri) {
        log.d("onDeeplinkReceived deeplink:$deeplink")
        // Branches are tried in order, so the webview error URI is caught first even though its
        // scheme may also match a later case.
        when {
            deeplink == InternalDeeplinkNavigation.WEBVIEW_ERROR_URI -> internalNavigationChannel.postValue(Unit)
            deeplink.scheme == portalScheme -> deeplinkChannel.postValue(deeplink)
            ShareMailDeeplinkUnit.isSharedMailLink(dataManager.applicationContext, deeplink) -> deeplinkChannel.postValue(deeplink)
            else -> {
                // Resolve a universal link if possible, then rewrite it to the portal scheme
                val link = universalLinkManager.resolve(deeplink) ?: deeplink
                val feedLink = link.buildUpon().scheme(portalScheme).build()
                deeplinkChannel.postValue(feedLink)
            }
        }
    }


    companion object {
        private val log = Log.getLog("MailPortalInteractorImpl")
    }
}
