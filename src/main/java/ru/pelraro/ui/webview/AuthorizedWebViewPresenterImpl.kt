/*
 * Drives an in-app WebView for a possibly logged-in account. It sets up the client, URL handlers,
 * JavaScript events, cookies and user agent, then loads the target URL once the account session or
 * cookies are ready. URL handlers call back into this presenter through their ResultReceiver
 * interfaces. From there it closes the screen, opens links or intents, routes through the portal
 * router, downloads files, or sends an authentication message to the hosting context.
 * Configuration is read from ConfigurationRepository. The web view settings are captured once in
 * init, while the third-party cookie flag is read again each time it is used. load must be called
 * to set everything up and start loading.
 */
package ru.pelraro.ui.webview

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.Message
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.TrustedUrlHostProvider
import ru.pelraro.data.entities.isValid
import ru.pelraro.data.entities.setActiveSessionGlobally
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.ui.webview.analytics.EmptyWebAnalytics
import ru.pelraro.ui.webview.analytics.WebAnalytics
import ru.pelraro.ui.webview.handler.CloseUrlHandler
import ru.pelraro.ui.webview.handler.CustomizableUrlHandler
import ru.pelraro.ui.webview.handler.ExternalDomainUrlHandler
import ru.pelraro.ui.webview.handler.InternalApiUrlHandler
import ru.pelraro.ui.webview.handler.MobileAuthUrlHandler
import ru.pelraro.ui.webview.handler.OpenLinkUrlHandler
import ru.pelraro.ui.webview.handler.PortalUrlHandler
import ru.pelraro.ui.webview.handler.SaveFileUrlHandler
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.toQueryParamsMap
import ru.pelraro.webcomponent.chrome.client.WebChromeClientWithFileChooser
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegateImpl
import ru.pelraro.webcomponent.handler.filter.CustomizableUrlHandlerFilter
import ru.pelraro.webcomponent.handler.filter.DefaultCustomizableUrlHandlerFilter

/**
 * url is the page this presenter loads, with trusted params added. changeAccount decides whether a
 * valid account also becomes the current account before loading.
 */
open class AuthorizedWebViewPresenterImpl(
    protected val context: Context,
    protected open val webViewInteractor: WebViewInteractor,
    protected open val view: AuthorizedWebViewPresenter.View,
    protected val login: String?,
    protected val url: String,
    private val universalLinkManager: UniversalLinkManager,
    private val changeAccount: Boolean = false,
    private val webAnalytics: WebAnalytics = EmptyWebAnalytics()
) : AuthorizedWebViewPresenter, ObservableWebViewClient.Observer,
    CloseUrlHandler.ResultReceiver,
    InternalApiUrlHandler.ResultReceiver,
    CustomizableUrlHandler.ResultReceiver,
    MobileAuthUrlHandler.ResultReceiver,
    PortalUrlHandler.ResultReceiver,
    UniversalLinkHandler.ResultReceiver,
    SaveFileUrlHandler.ResultReceiver,
    OpenLinkUrlHandler.ResultReceiver {

    /**
     * Created on first use, which happens only when the cookie sanitize feature is supported.
     */
    private val cookieSanitizeManager: CookieSanitizeManager by lazy {
        CookieSanitizeManagerImpl.getManager(context)
    }
    /**
     * Captured once in init, so later configuration changes do not affect this presenter.
     */
    private val webViewConfig: Configuration.WebViewConfig
    private var messageCallback: AuthMessageCallback? = null

    /**
     * Same as the primary constructor with changeAccount false and an empty analytics object.
     */
    constructor(
        context: Context,
        webViewInteractor: WebViewInteractor,
        view: AuthorizedWebViewPresenter.View,
        login: String?,
        url: String,
        universalLinkManager: UniversalLinkManager
    ) : this(context, webViewInteractor, view, login, url, universalLinkManager, false, EmptyWebAnalytics())

    private fun createClient(urlHandlers: List<UrlHandler>): AuthorizedWebViewClient =
        AuthorizedWebViewClient(urlHandlers, webAnalytics)

    /**
     * If the download service is unavailable, nothing is enqueued. Exceptions from parsing or
     * enqueueing reach saveFile.
     */
    private fun downloadFile(url: String) {
        val downloader = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloader?.enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        )
    }

    /**
     * A null or empty URL is ignored. Both checks are independent, so one URL can report both
     * events.
     */
    private fun trackPageLoading(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val cleanMasterUrl = ConfigurationRepository.from(context).getConfiguration().cleanMasterUrl
        if (url?.contains(cleanMasterUrl) == true) {
            MailAppDependencies.analytics(context).onCleanMasterLoading()
        }
        val addDocumentsUrl = context.getString(R.string.add_documents_url)
        if (url?.startsWith(addDocumentsUrl) == true) {
            MailAppDependencies.analytics(context).onAddDocumentsLoading()
        }
    }

    /**
     * Without a login, block runs at once. With a login, block runs only for an existing account
     * that passes isValid. When cookie sanitizing is supported, block runs inside checkCookies'
     * callback after that login's cookies are cleared. Otherwise the account's session is made
     * active globally first. For a missing or invalid account, the view is told the login is not
     * authorized, progress is hidden, and block never runs.
     */
    private fun withAccountCookie(block: () -> Unit) {
        if (login != null) {
            val commonDataManager = CommonDataManager.from(context)
            val account = commonDataManager.getAccount(login)
            if (account != null && account.isValid(Authenticator.getAccountManagerWrapper(context))) {
                if (changeAccount) {
                    commonDataManager.setAccount(account)
                }
                if (commonDataManager.isFeatureSupported(MailFeature.COOKIE_SANITIZE, context)) {
                    cookieSanitizeManager.checkCookies(login, url) {
                        cookieSanitizeManager.clearCookies(login)
                        block()
                    }
                } else {
                    account.setActiveSessionGlobally(context)
                    block()
                }
            } else {
                view.onNotAuthorized(login)
                view.setProgressVisible(false)
            }
        } else {
            block()
        }
    }
    /**
     * Read from the repository on every access, unlike webViewConfig.
     */
    private val isThirdPartyCookiesEnabled: Boolean
        get() = ConfigurationRepository.from(context).getConfiguration()
            .webViewConfig.isThirdPartyCookiesEnabled
    /**
     * Builds a new handler on each access. Inner domains are looked up by domainKey, and the
     * DEFAULT_INNER_DOMAINS list is used when the map has no entry for that key.
     */
    private val externalDomainHandler: UrlHandler
        get() {
            val domains = webViewConfig.innerDomains
            val urlsSchemes = domains.get(this.domainKey) ?: DEFAULT_INNER_DOMAINS
            val delegate = CustomTabDelegateImpl(context)
            return ExternalDomainUrlHandler(urlsSchemes, delegate)
        }

    /**
     * initWebView appends InternalApiUrlHandler and the external domain handler after this list.
     * Overrides therefore control everything except those last two.
     */
    protected open fun createUrlHandlers(): List<UrlHandler> {
        val filter: CustomizableUrlHandlerFilter = createUrlFilter()
        val configuration = ConfigurationRepository.from(context).getConfiguration()
        val handlers = filter.filter(
            configuration.webViewConfig.urlSchemesForWebview
        )

		// Only the URL schemes from the web view config that the filter keeps are given to the
		// customizable handler.
		return mutableListOf(
			MobileAuthUrlHandler(this),
			CloseUrlHandler(this),
			CustomizableUrlHandler(handlers, this),
			PortalUrlHandler(this),
			SaveFileUrlHandler(this),
			OpenLinkUrlHandler(this),
			UniversalLinkHandler(universalLinkManager, this)
		)
    }

    protected open fun createChromeClient(): WebChromeClientWithFileChooser {
        return WebChromeClientWithFileChooser(view)
    }

    /**
     * Key used to pick this screen's entry in innerDomains. Subclasses override it to get their
     * own domain list.
     */
    open val domainKey: String
        get() = "default"

    /**
     * The context becomes the target for authentication messages only when it implements
     * AuthMessageCallback. Otherwise onMobileAuthSuccess sends nothing.
     */
    init {
        if (context is AuthMessageCallback) {
            messageCallback = context
        }
        webViewConfig = ConfigurationRepository.from(context)
            .getConfiguration().webViewConfig
    }

    /**
     * A RuntimeException thrown while preparing the account or loading is logged, and the view
     * falls back to opening a deeplink.
     */
    protected open fun loadUrlWithCookie() {
        try {
            withAccountCookie {
                // The trusted platform parameters are merged into the configured URL's query
                // before loading.
                webViewInteractor.loadUrl(addTrustedParams(Uri.parse(url)).toString())
            }
        } catch (e: RuntimeException) {
            log.e("Web view init error on load url with cookie", e)
            view.openDeeplink()
        }
    }

    /**
     * Expects a JSON payload with a "value" string, for example {"value":"Inbox"} sets the toolbar
     * title to Inbox. A payload that does not parse, or lacks the key, is only logged.
     */
    protected open fun observeWebEvents() {
        webViewInteractor.webEventsInterface.addListener("SET_TITLE") { value: String ->
            try {
                val resultJSONObject = JSONObject(value)
                view.setToolbarTitle(resultJSONObject.getString("value"))
            } catch (e: Exception) {
                Log.getLog("AuthorizedWebViewPresenterImpl").e("cant parse event data $value", e)
            }
        }
    }

    protected fun loadInitialUrl() {
        loadUrlWithCookie()
    }

    /**
     * Steps back in web history. The screen closes only when there is no page to return to.
     */
    override fun refresh() {
        if (!webViewInteractor.goBack()) {
            view.close()
        }
    }

    /**
     * The client, handlers and settings are installed before loading starts, so the first page
     * already goes through them.
     */
    override fun load() {
        initWebView()
        trackPageLoading(url)
        loadUrlWithCookie()
    }

    /**
     * An empty or null page title falls back to the app label string.
     */
    override fun onPageFinished(url: String) {
        val title = webViewInteractor.getTitle()
        view.setToolbarTitle(if (TextUtils.isEmpty(title)) context.getString(R.string.app_label_mail) else title)
        view.setProgressVisible(false)
    }

    override fun openIntent(intent: Intent) {
        view.openIntent(intent)
    }

    override fun onMobileAuthError(url: String) {}
    override fun openLink(url: String) {
        view.openLink(url)
    }

    override fun onReceivedError(url: String?) {}
    override fun onMobileAuthFail(url: String) {}
    override fun init() {
    }

    override fun onClose() {
        view.close()
    }

    override fun onFinish() {
    }

    override fun onInternalApiUrlHandled(url: String) {
        MailAppDependencies.analytics(context).onInternalApiUrlHandled(url)
    }

    override fun onPortalUrlHandled(url: String) {
        val uri = Uri.parse(url)
        val cleanUrl = uri.buildUpon().clearQuery().build().toString()
        MailAppDependencies.analytics(context).onPortalUrlHandled(cleanUrl)
        val router = Portal.getRouter()
        router.route(uri, RoutedFrom("WebView", true))
    }

    /**
     * Closes the screen, then packs the URL's query parameters into a HashMap inside
     * "extra_bundle" next to the login and the default account type. The hosting activity reads
     * these in onMessageHandle. A null login there leads only to a warning.
     */
    override fun onMobileAuthSuccess(url: String) {
        onClose()
        val extra = Bundle()
        extra.putSerializable(
            "BUNDLE_PARAM_SECSTEP_REDIRECT_PARAMS",
            HashMap(Uri.parse(url).toQueryParamsMap())
        )
        val bundle = Bundle()
        bundle.putString("authAccount", login)
        bundle.putString(
            "mailru_accountType",
            Authenticator.Type.DEFAULT.toString()
        )
        bundle.putBundle("extra_bundle", extra)
        if (messageCallback != null) {
            messageCallback!!.onMessageHandle(Message(Message.Id.AUTHENTICATE, bundle))
        }
    }

    /**
     * Any failure while downloading is logged and reported to the user as an unknown error.
     */
    override fun saveFile(url: String) {
        try {
            downloadFile(url)
        } catch (e: Exception) {
            log.e("Unable to save file", e)
            AppReporter.obtain(context).builder().withTextRes(R.string.unknown_error).report()
        }
    }

    /**
     * URLs the universal link manager cannot resolve are ignored. A resolved link first steps back
     * or closes the web view, then is routed with the resolved URI.
     */
    override fun receiveUrl(url: String) {
        val resolved = universalLinkManager.resolve(Uri.parse(url)) ?: return
        if (!webViewInteractor.goBack()) {
            view.close()
        }
        Portal.getRouter().route(resolved, RoutedFrom("WebView", true))
    }

    protected open fun addTrustedParams(data: Uri): Uri {
        val params = Uri.Builder()
        TrustedUrlHostProvider(context).getPlatformSpecificParams(params)
        return UriUtils.mergeQueryParameters(data, params.build())
    }

    /**
     * Shows progress until onPageFinished hides it. Registering this presenter as observer is what
     * delivers page-finished and error callbacks. JavaScript is enabled before the web events are
     * set up, and observeWebEvents runs after initWebEvents so its listener attaches to the
     * configured interface.
     */
    open fun initWebView() {
        view.setProgressVisible(true)
        val handlers = createUrlHandlers().toMutableList()
        handlers.add(InternalApiUrlHandler(this@AuthorizedWebViewPresenterImpl))
        handlers.add(externalDomainHandler)
        val client = createClient(handlers)
        client.addObserver(this)
        webViewInteractor.setWebViewClient(client)
        webViewInteractor.enableJavaScript()
        if (webViewConfig.isWebviewDomStorageEnabled) {
            webViewInteractor.enableDomStorage()
        }
        if (webViewConfig.isForceDarkModeEnabled) {
            webViewInteractor.applyForceDark()
        }

        webViewInteractor.initWebEvents(webViewConfig.mailWebViewEventsConfig)
        observeWebEvents()
        webViewInteractor.setAcceptThirdPartyCookies(isThirdPartyCookiesEnabled)
        // Extends the web view's current user agent with the app's own agent part.
        webViewInteractor.userAgent = UserAgentConfigurator.addAppUserAgent(webViewInteractor.userAgent, context)
        webViewInteractor.setWebChromeClient(createChromeClient())
    }

    protected open fun createUrlFilter(): CustomizableUrlHandlerFilter {
        return DefaultCustomizableUrlHandlerFilter()
    }

    companion object {
        private val log = Log.getLog("AuthorizedWebViewPresenterImpl")
        /**
         * Fallback inner domain list used when innerDomains has no entry for domainKey.
         */
        private val DEFAULT_INNER_DOMAINS = listOf(".*")
    }
}
