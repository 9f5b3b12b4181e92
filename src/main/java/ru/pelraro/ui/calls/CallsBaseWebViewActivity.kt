package ru.pelraro.ui.calls

import android.content.Context
import android.webkit.WebView
import javax.inject.Inject
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.WebViewInteractorImpl

/**
 * Base of the calls web screens (chat, quality survey): an authorized web view over the url given
 * in "extra_url", whose cookies are set through the injected cookie kit.
 */
abstract class CallsBaseWebViewActivity<P : AuthorizedWebViewPresenter, I : WebViewInteractor> :
    AbstractAuthorizedWebViewActivity<P, I>() {

    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    override fun createInteractor(webView: WebView): WebViewInteractor {
        // cookieKitFactory is injected once a context is available, before onCreate builds this.
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    override fun createPresenter(
        context: Context,
        interactor: WebViewInteractor,
        login: String?
    ): AuthorizedWebViewPresenter {
        return AuthorizedWebViewPresenterImpl(
            context,
            interactor,
            this,
            login,
            extraUrl,
            universalLinkManager,
            shouldChangeAccount(),
            createWebAnalytics()
        )
    }
}
