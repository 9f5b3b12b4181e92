/*
 * Drives an authorized web view for the portal. It extends the library presenter with extra URL
 * handlers, cookie setup, user-agent and query-parameter changes, and responses to account
 * changes. On create it registers accountsListener and refreshes the active account when its login
 * differs from accountLogin. A refresh syncs session cookies, registers JS interfaces, listens for
 * SET_TITLE and sets the cookie kit's cookie for url. When the active account changes, the page
 * reloads with reload=true. Saved state keeps url and login, so a different account after restore
 * triggers a refresh and a new setUp.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import org.json.JSONObject
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.session.provider.web.WebSessionCookieProvider
import ru.pelraro.kit.auth.session.provider.web.WithoutWebSessionCookieProvider
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.portal.app.adapter.web.handler.CalendarOldUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.CloseUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.CustomizableUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.IntentResultReceiver
import ru.pelraro.portal.app.adapter.web.handler.InternalApiUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.MapUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.PortalUrlHandler
import ru.pelraro.portal.app.adapter.web.handler.ResultReceiverImpl
import ru.pelraro.portal.app.adapter.web.handler.TelephoneUrlHandler
import ru.pelraro.smoothie.web.auth.AuthHandler
import ru.pelraro.smoothie.web.auth.StubAuthHandler
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient
import ru.pelraro.webcomponent.handler.ExternalDomainUrlHandler
import ru.pelraro.webcomponent.handler.UrlHandler
import ru.pelraro.webcomponent.params.EmptyPlatformParamsProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.presenter.AbstractAuthorizedWebViewPresenter
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

open class BaseAuthorizedWebViewPresenter(
    view: AuthorizedWebViewPresenter.View,
    override val webViewWrapper: WebViewWrapper,
    open val authManager: AuthManager,
    private val customTabDelegate: CustomTabDelegate,
    private val packageManager: PackageManager,
    open val webConfig: WebConfig = WebConfig(),
    logger: Logger = EmptyLogger(),
    open val analytics: Analytics = EmptyAnalytics(),
    paramsProvider: PlatformParamsProvider = EmptyPlatformParamsProvider(),
    url: String? = null,
    private val cookieKitFactory: CookieKitFactory = EmptyCookieKitFactory(),
    additionalUrlHandler: UrlHandler? = null,
    override val sessionCookieProvider: WebSessionCookieProvider = WithoutWebSessionCookieProvider(),
    override val authHandler: AuthHandler = StubAuthHandler(),
    private val trustedUrlsResolver: TrustedUrlsResolver,
    isNightModeEnabled: Boolean = false
) : AbstractAuthorizedWebViewPresenter(
    view = view,
    webViewWrapper = webViewWrapper,
    sessionCookieProvider = sessionCookieProvider,
    paramsProvider = paramsProvider,
    isDomStorageEnabled = webConfig.isWebDOMStorageEnabled,
    url = url,
    additionalUrlHandler = additionalUrlHandler,
    authHandler = authHandler,
    logger = logger
),
    CloseUrlHandler.ResultReceiver,
    InternalApiUrlHandler.ResultReceiver,
    IntentResultReceiver,
    PortalUrlHandler.ResultReceiver,
    CalendarOldUrlHandler.ResultReceiver {

  /**
   * Public copy of the constructor's paramsProvider, which is otherwise passed only to the base
   * class.
   */
  val platformParamsProvider = paramsProvider

  /**
   * Receives the wrapper's loadUrl as a method reference, the view and the night mode flag; in
   * this class only calendar results are passed on to it, through onCalendarUrlHandled.
   */
  private val resultReceiver = ResultReceiverImpl(
      webViewWrapper::loadUrl,
      view,
      isNightModeEnabled
  )
  private val logger = logger.createLogger("BaseAuthorizedWebViewPresenter")
  private val webEventsLogger: Logger = logger.createLogger("WebEvents")

  /**
   * Login of the account whose cookies were last synced; onCreate and onRestoreState compare it
   * with the active account to decide whether to refresh, and it is saved under "extra_login".
   */
  private var accountLogin: String? = null

  override fun shouldClearCache(): Boolean = webConfig.isForceDarkModeEnabled

  override fun isJavaScriptEnabled(): Boolean = webConfig.areThirdPartyCookiesEnabled

  override fun getDefaultTitle(): String = webConfig.label

  /**
   * Key into webConfig.innerDomains that picks the domain list for the external-domain handler;
   * subclasses override it to select another list.
   */
  protected open val configKey: String
    get() = "default"

  private fun createExternalDomainHandler(): UrlHandler {
    // If the config has no entry for configKey, the handler gets the companion's single pattern
    // ".*".
    val domains = webConfig.innerDomains[configKey] ?: allowAllPatterns
    return ExternalDomainUrlHandler(domains, customTabDelegate)
  }

  /**
   * Runs from setUp and from refreshAccount; the JS interfaces are registered before
   * observeWebEvents, which needs eventsInterface; when url is null only the cookie step is
   * skipped.
   */
  private fun setCookieForUrl() {
    webEventsLogger.error("Observe web view events and set cookie for url = $url")
    webViewWrapper.registerJsInterfaces()
    observeWebEvents()
    url?.let {
      cookieKitFactory.create().setCookie(it)
    }
  }

  /**
   * Builds a Uri holding only reload=true and merges it into uri; appendExtraParams then adds the
   * email and base parameters, so a reloaded URL carries the same extras as a normal load.
   */
  private fun appendReloadParameter(uri: Uri): Uri {
    return appendExtraParams(
        queryParametersMerger.merge(
            uri,
            Uri.Builder().appendQueryParameter("reload", "true").build()
        )
    )
  }

  /**
   * The payload must be JSON with a string field "value": for example {"value":"Inbox"} sets the
   * title to "Inbox". Malformed JSON or a missing field is logged and not thrown. Nothing is
   * registered when eventsInterface is null.
   */
  protected open fun observeWebEvents() {
    webViewWrapper.eventsInterface?.let {
      it.addEventListener("SET_TITLE") { value ->
        try {
          val eventJson = JSONObject(value)
          val title = eventJson.getString("value")
          view.setTitle(title)
        } catch (e: Exception) {
          webEventsLogger.error("Can't parse event data $value", e)
        }
      }
    }
  }

  /**
   * Passes AuthManager callbacks on to the open methods below, so subclasses can override them;
   * onCreate and onStart register it and onDestroy removes it.
   */
  private val accountsListener = object : AuthManager.AccountsStateListener {
    override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
      this@BaseAuthorizedWebViewPresenter.onActiveAccountChanged(newActiveAccount)
    }

    override fun onAccountAdded(addedAccount: HostAccountInfo) {
      this@BaseAuthorizedWebViewPresenter.onAccountAdded(addedAccount)
    }

    override fun onAccountRemoved(removedAccount: HostAccountInfo) {
      this@BaseAuthorizedWebViewPresenter.onAccountRemoved(removedAccount)
    }
  }

  open fun onAccountAdded(addedAccount: HostAccountInfo) {
    logger.debug("On account added with account : $addedAccount")
  }

  open fun onAccountRemoved(removedAccount: HostAccountInfo) {
    logger.debug("On account removed with account : $removedAccount")
  }

  open fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
    logger.debug("On active account changed with new account : $newActiveAccount")
    // Cookies are refreshed for the new account before the reload, so the reloaded page is
    // requested with its session; with a null url only the refresh happens.
    refreshAccount(newActiveAccount)
    this.url?.let {
      loadUrl(appendReloadParameter(Uri.parse(it)).toString())
    }
  }

  /**
   * Steps run in order: the login is stored, session cookies are synced for url, then
   * setCookieForUrl applies the cookie kit's cookie and hooks up web events.
   */
  protected fun refreshAccount(account: HostAccountInfo) {
    logger.debug("On refresh account : ${account.login}")
    accountLogin = account.login
    sessionCookieProvider.syncCookies(account, url)
    setCookieForUrl()
  }

  /**
   * appendExtraParams uses this to decide whether the account email may be added to a URL.
   */
  protected fun isTrustedUrl(url: String) = trustedUrlsResolver.isLinkTrusted(url)

  /**
   * A RuntimeException from the cookie setup or from super.setUp shows the error page instead of
   * escaping; other throwables still propagate.
   */
  override fun setUp() = try {
    logger.debug("On url opening requested for url : $url")
    setCookieForUrl()
    super.setUp()
  } catch (e: RuntimeException) {
    logger.error("Web view init error on url opening requested", e)
    view.showErrorPage()
  }

  override fun onPageStarted(webView: WebView?) {
  }

  override fun onPageFinished(url: String) {
    logger.debug("On page loaded for url = $url")
    // The cookie kit saves cookies for the loaded url before the base class handles the finished
    // page.
    cookieKitFactory.create().saveCookies(url)
    super.onPageFinished(url)
  }

  override fun onReceivedError(url: String, errorCode: Int, errorDescription: String) {
    logger.debug("On load failed for url = $url , errorCode = $errorCode , errorDescription = $errorDescription")
    super.onReceivedError(url, errorCode, errorDescription)
  }

  override fun onIntentResult(intent: Intent) {
    logger.debug("On send intent : $intent")
    view.startIntent(intent)
  }

  /**
   * Calendar results go to resultReceiver and not to this presenter.
   */
  override fun onCalendarUrlHandled(url: String) = resultReceiver.onCalendarUrlHandled(url)

  /**
   * Adds the internal API handler and then the external-domain handler to the list passed in by
   * the base class.
   */
  override fun configureHandlers(currentHandlers: MutableList<UrlHandler>) {
    currentHandlers.add(InternalApiUrlHandler(this))
    currentHandlers.add(createExternalDomainHandler())
  }

  /**
   * Appends webConfig.uaSuffix once. For example, "UA" with suffix " S" gives "UA S", and passing
   * "UA S" again returns it unchanged. An empty suffix always matches endsWith, so the agent is
   * left as is.
   */
  override fun customizeUserAgent(systemUA: String): String {
    // Avoid appending the UA suffix twice
    return when {
      systemUA.endsWith(webConfig.uaSuffix) -> systemUA
      else -> systemUA + webConfig.uaSuffix
    }
  }

  override fun appendExtraParams(uri: Uri): Uri {
    // The builder carries only the email parameter, added when the URL is trusted and an active
    // account exists. It is merged into uri before the base class adds its own parameters.
    with(Uri.Builder()) {
      if (isTrustedUrl(uri.toString())) {
        authManager.getActiveAccount()?.also {
          appendQueryParameter("email", it.login)
        }
      }
      val result = super.appendExtraParams(queryParametersMerger.merge(uri, build()))

      // URLs longer than 2048 characters are still returned unchanged; only an analytics event is
      // sent, with the host, or "" when the URI has no host.
      if (result.toString().length > 2048) {
        val params = HashMap<String, String>()
        val host: String? = result.host
        if (host != null) {
          params["host"] = host
        } else {
          params["host"] = ""
        }
        analytics.send("onCharactersExceededInUri_Event", params)
      }
      return result
    }
  }

  override fun collectUrlHandlers(): MutableList<UrlHandler> {
    // Only the schemes that pass createUrlHandlerFilter are handed to CustomizableUrlHandler.
    val filteredUrlSchemes = createUrlHandlerFilter()
        .filter(webConfig.urlSchemesForWebview)

    // These handlers go after the base handlers, in this order; the calendar handler is added only
    // when webConfig enables it.
    return super.collectUrlHandlers().apply {

      add(CloseUrlHandler(this@BaseAuthorizedWebViewPresenter))
      add(CustomizableUrlHandler(webEventsLogger, filteredUrlSchemes, this@BaseAuthorizedWebViewPresenter))
      add(TelephoneUrlHandler(manager = packageManager, receiver = this@BaseAuthorizedWebViewPresenter, analytics = analytics, logger = baseLogger))
      add(MapUrlHandler(receiver = this@BaseAuthorizedWebViewPresenter, analytics = analytics, logger = baseLogger))
      add(PortalUrlHandler(this@BaseAuthorizedWebViewPresenter))
      if (webConfig.isCalendarOldUrlHandlerEnabled) {
        add(CalendarOldUrlHandler(this@BaseAuthorizedWebViewPresenter, baseLogger))
      }
    }
  }

  override fun createWebViewClient(urlHandlers: List<UrlHandler>): AuthorizedWebViewClient {
    // The debug flag comes from webConfig.withDebugMode.
    return AuthorizedWebViewClient(urlHandlers, webConfig.withDebugMode)
  }

  override fun onClose() {
    logger.debug("On close $this")
    view.close()
  }

  override fun onCreate() {
    super.onCreate()
    logger.debug("On create $this")
    authManager.addAccountsStateListener(accountsListener)
    val activeAccount = authManager.getActiveAccount()
    // The refresh happens only when the active account has a non-empty login that differs from
    // accountLogin; with no account or an empty login, cookies are left as they are.
    if (activeAccount != null && !TextUtils.isEmpty(activeAccount.login)) {
      if (activeAccount.login != accountLogin) {
        refreshAccount(activeAccount)
      }
    }
  }

  override fun onDestroy() {
    logger.debug("On destroy $this")
    // The listener is removed and the JS interfaces are unregistered before the base teardown
    // runs.
    authManager.removeAccountsStateListener(accountsListener)
    webViewWrapper.unregisterJsInterfaces()
    super.onDestroy()
  }

  override fun onInternalApiUrlHandled(url: String) {
    analytics.send("InternalApiSkipped", hashMapOf("url" to url))
  }

  override fun onPortalUrlHandled(url: String) {
    val uri = Uri.parse(url)
    val cleanUri = uri.buildUpon().clearQuery().build().toString()
    analytics.send("WebViewPortalUrlHandled_Event", hashMapOf("url" to cleanUri))
    Portal.getRouter().route(uri, RoutedFrom("WebView", true))
  }

  override fun onRestoreState(savedInstanceState: Bundle?) {
    super.onRestoreState(savedInstanceState)
    logger.debug("On restore state $this")

    if (savedInstanceState != null) {
      this.url = savedInstanceState.getString("extra_url")
      accountLogin = savedInstanceState.getString("extra_login")
    }

    // If the saved login is non-empty and differs from the active one (saved "a", active "b"), the
    // presenter refreshes and runs setUp again. With no saved state it only refreshes. With the
    // same login, or an empty saved login, nothing happens.
    authManager.getActiveAccount()?.let {
      if (!TextUtils.isEmpty(accountLogin) && it.login != accountLogin) {
        refreshAccount(it)
        setUp()
      } else if (savedInstanceState == null) {
        refreshAccount(it)
      }
    }
  }

  override fun onSaveState(outState: Bundle) {
    super.onSaveState(outState)
    logger.debug("On save state $this")
    // These keys must match the ones read in onRestoreState.
    outState.putString("extra_url", url)
    outState.putString("extra_login", accountLogin)
  }

  override fun onStart() {
    super.onStart()
    // The listener is also registered here, on top of the registration in onCreate.
    authManager.addAccountsStateListener(accountsListener)
  }

  companion object {
    private val allowAllPatterns = listOf(".*")
  }
}
