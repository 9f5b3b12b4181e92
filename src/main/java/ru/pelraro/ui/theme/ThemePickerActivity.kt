/*
 * Wires a theme picker web page into a Hilt-injected activity. createPresenter builds the
 * presenter for the given login, with the picker address read from the configuration, and hands it
 * this activity as its view. createInteractor wraps the WebView together with the injected cookie
 * factory.
 */
package ru.pelraro.ui.theme

import android.content.Context
import android.webkit.WebView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.ThemePickerPresenter
import ru.pelraro.ui.webview.ThemePickerPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

/**
 * Settings screen that shows the theme picker page (its address comes from the configuration) for
 * the account; a picked theme is stored and the screen closes.
 */
@AndroidEntryPoint
class ThemePickerActivity : Hilt_ThemePickerActivity<ThemePickerPresenter, WebViewInteractor>(),
    ThemePickerPresenter.View {

    /**
     * Filled in by Hilt injection; as a lateinit property, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    override fun createPresenter(
        context: Context,
        webViewInteractor: WebViewInteractor,
        login: String
    ): AuthorizedWebViewPresenter {
        // The picker address is read from the configuration anew on each call.
        return ThemePickerPresenterImpl(
            context,
            webViewInteractor,
            this,
            login,
            ConfigurationRepository.from(context).configuration.themePickerUrl,
            shouldChangeAccount(),
            MailAppDependencies.analytics(context),
            universalLinkManager
        )
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        // Uses the injected factory, so this must run only after injection.
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }
}
