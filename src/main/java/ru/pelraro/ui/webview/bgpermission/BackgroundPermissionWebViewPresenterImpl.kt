/*
 * Extends the authorized web view presenter so that one configured internal API URL opens the
 * system battery optimization settings. When a handled internal API URL exactly equals the
 * internalApiUrl from the configuration, the presenter reports an analytics event and then starts
 * the settings screen. Other URLs go only through the base handling. If no activity can show the
 * settings, that is logged and reported to analytics rather than thrown.
 */
package ru.pelraro.ui.webview.bgpermission

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.util.log.Log

class BackgroundPermissionWebViewPresenterImpl(
        context: Context,
        webViewInteractor: WebViewInteractor,
        view: AuthorizedWebViewPresenter.View,
        login: String?,
        url: String,
        universalLinkManager: UniversalLinkManager,
) : AuthorizedWebViewPresenterImpl(
        context,
        webViewInteractor,
        view,
        login,
        url,
        universalLinkManager,
) {

    /**
     * Read from the configuration on first use rather than at construction. The lazy delegate then
     * keeps the value for the presenter's lifetime, so later configuration changes are not seen
     * here.
     */
    private val internalApiUrlToOpenSettings by lazy {
        ConfigurationRepository.from(context).configuration.vkpnsHostSdk.dialogConfig.internalApiUrl
    }

    private fun openBackgroundPermissionSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        }
        try {
            log.i("Opening ignore battery optimization settings...")
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            log.e("Unable to open background permission settings", exception)
            MailAppDependencies.analytics(context).onBackgroundPermissionPromoActivityNotFoundError()
        }
    }

    override fun onInternalApiUrlHandled(url: String) {
        // The base handling runs first for every URL, including the one that opens settings.
        super.onInternalApiUrlHandled(url)
        if (url == internalApiUrlToOpenSettings) {
            MailAppDependencies.analytics(context).onBackgroundPermissionInternalApiUrlHandled()
            openBackgroundPermissionSettings()
        }
    }
    companion object {
        private val log = Log.getLog("BackgroundPermissionWebViewPresenterImpl")
    }
}
