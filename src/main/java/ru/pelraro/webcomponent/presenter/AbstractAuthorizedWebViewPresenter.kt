/*
 * Drives an authorized WebView screen. setUp collects and configures url handlers and installs a
 * WebViewClient built from them, with this presenter as its observer. It then sets the chrome
 * client, JavaScript, storage, cookie and user agent options, and loads the start url with the
 * provider's query parameters merged in. Every load first refreshes auth and then hands two
 * callbacks to the session cookie provider. Page events coming back through the observer update
 * the view's title and visibility. Back navigates WebView history before closing the screen.
 * Subclasses supply the abstract switches and the fallback title, and may add handlers or change
 * the user agent.
 */
package ru.pelraro.webcomponent.presenter

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import ru.pelraro.kit.auth.session.provider.SessionCookieProvider
import ru.pelraro.kit.auth.session.provider.WithoutSessionCookieProvider
import ru.pelraro.smoothie.web.auth.AuthHandler
import ru.pelraro.smoothie.web.auth.StubAuthHandler
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.chrome.ChromeClientConfig
import ru.pelraro.webcomponent.chrome.client.WebChromeClientWithFileChooser
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.client.ObservableWebViewClient
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.handler.filter.DefaultCustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.params.EmptyPlatformParamsProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.utils.merger.QueryParametersMerger
import ru.pelraro.webcomponent.utils.merger.UrlQueryParametersMerger

/**
 * Most collaborators default to implementations that do nothing or add nothing. setUp reads url
 * when it runs, so url must be set before then.
 */
abstract class AbstractAuthorizedWebViewPresenter(
    open val view: AuthorizedWebViewPresenter.View,
    open val webViewWrapper: WebViewWrapper,
    open val sessionCookieProvider: SessionCookieProvider = WithoutSessionCookieProvider(),
    open val paramsProvider: PlatformParamsProvider = EmptyPlatformParamsProvider(),
    private val isDomStorageEnabled: Boolean = true,
    var url: String?,
    private val additionalUrlHandler: UrlHandler? = null,
    open val chromeClientConfig: ChromeClientConfig = ChromeClientConfig(),
    open val authHandler: AuthHandler = StubAuthHandler(),
    open val queryParametersMerger: QueryParametersMerger = UrlQueryParametersMerger(),
    logger: Logger = EmptyLogger()
) : AuthorizedWebViewPresenter, ObservableWebViewClient.Observer {

    /**
     * Kept for the chrome client built in createChromeClient.
     */
    protected val baseLogger: Logger = logger

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onBackPressed() {
        // The view closes only when goBack returns false, so back walks WebView history first.
        if (!webViewWrapper.goBack()) {
            view.close()
        }
    }

    override fun setUp() {
        // toMutableList copies the collected handlers, so configureHandlers can add, remove or
        // reorder entries before they reach the WebViewClient.
        val handlers = collectUrlHandlers().toMutableList()

        configureHandlers(handlers)
        // Registering the presenter as observer is what routes page events to onPageFinished,
        // onPageCommitVisible and onReceivedError below.
        webViewWrapper.setWebViewClient(
            createWebViewClient(handlers).also { it.addObserver(this) }
        )
        webViewWrapper.setWebChromeClient(createChromeClient())
        webViewWrapper.enableJavaScript()
        if (isDomStorageEnabled) {
            webViewWrapper.enableDomStorage()
        }
        if (shouldClearCache()) {
            webViewWrapper.applyForceDark()
        }
        webViewWrapper.setAcceptThirdPartyCookies(isJavaScriptEnabled())
        // The current user agent goes through customizeUserAgent, which returns it unchanged by
        // default.
        webViewWrapper.setUserAgent(customizeUserAgent(webViewWrapper.userAgent))
        val uri = Uri.parse(url)
        // The provider's params are merged into the start url before it is loaded.
        val newUrl = appendExtraParams(uri).toString()
        loadUrl(newUrl)
    }

    open fun configureHandlers(currentHandlers: MutableList<UrlHandler>) {
    }

    open fun customizeUserAgent(systemUA: String): String = systemUA

    open fun appendExtraParams(uri: Uri): Uri {
        // The builder starts empty, so the built Uri holds only the query parameters the provider
        // appended. The merger combines them with the original uri, and with
        // EmptyPlatformParamsProvider there is nothing to add.
        val builder = Uri.Builder()
        paramsProvider.appendParams(builder)
        return queryParametersMerger.merge(uri, builder.build())
    }

    open fun createUrlHandlerFilter(): CustomizableUrlHandlerFilter =
        DefaultCustomizableUrlHandlerFilter()

    open fun collectUrlHandlers(): MutableList<UrlHandler> {
        val urlHandlers = ArrayList<UrlHandler>()
        // The default list is empty unless an additional handler was given.
        if (additionalUrlHandler != null) {
            urlHandlers.add(additionalUrlHandler)
        }
        return urlHandlers
    }

    open fun createChromeClient(): WebChromeClient =
        WebChromeClientWithFileChooser(view, chromeClientConfig, baseLogger)

    open fun createWebViewClient(
        urlHandlers: List<UrlHandler>
    ): AuthorizedWebViewClient = AuthorizedWebViewClient(urlHandlers)

    override fun onSaveState(bundle: Bundle) {
    }

    override fun onRestoreState(bundle: Bundle?) {
    }

    override fun onDestroy() {
    }

    override fun onPageFinished(url: String) {
        val title = webViewWrapper.title
        // TextUtils.isEmpty treats null as empty, so a missing or empty page title falls back to
        // getDefaultTitle.
        view.setTitle(if (!TextUtils.isEmpty(title)) title else getDefaultTitle())
    }

    override fun onPageCommitVisible(url: String) {
        view.onPageCommitVisible()
    }

    /**
     * Errors are ignored by default; subclasses can override this to react, for example with
     * showErrorPage.
     */
    override fun onReceivedError(url: String, errorCode: Int, errorDescription: String) {
    }

    open fun loadUrl(url: String) {
        // Auth is refreshed on every load, before the session cookie step.
        authHandler.refreshAuth()
        // The first callback loads the url and shows loading, and the second hides loading; which
        // of them runs is decided by the session cookie provider.
        sessionCookieProvider.withSession(
            {
                webViewWrapper.loadUrl(url)
                view.showLoading()
            },
            {
                view.hideLoading()
            }
        )
    }

    abstract fun isJavaScriptEnabled(): Boolean

    abstract fun shouldClearCache(): Boolean

    abstract fun getDefaultTitle(): String
}
