/*
 * Drives the second factor WebView flow. The page loaded is the navigation url with the login
 * added as a query parameter. onWebViewReady installs the common client and writes the cookies.
 * Only then does it publish that url for the screen to load, and each retry that asks for a fresh
 * load publishes it again. Delegate states switch the blank and error covers, and page outcomes
 * end in finish, which lets only the first SecondStepResult through.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.android_utils.wrapper.Resources
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewClient
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewClient.WebViewInternalResult
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewRetryDelegate
import ru.pelraro.authorizationsdk.presentation.common.webview.WebViewDelegateState
import ru.pelraro.authorizationsdk.presentation.secondfactor.analytics.SecondFactorAnalytics
import ru.pelraro.authorizationsdk.presentation.secondfactor.domain.SecondStepInteractor
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl.CriticalAuthRequests
import ru.pelraro.util.log.Logger

/**
 * The second factor page of the mail server. The navigation arguments give the login, the page
 * url, the cookie header of the first step and the xmail migration parameters. Before the page
 * opens, the first step's cookies and the TSA cookie kept for the login go into the WebView's
 * cookie store; when the page redirects to mobile-auth/success, the new TSA cookie is kept for the
 * login and the result goes back to the caller.
 */
class SecondStepViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val dispatcher: CoroutineDispatcher,
    logger: Logger,
    private val criticalAuthRequests: CriticalAuthRequests,
    private val interactor: SecondStepInteractor,
    private val analytics: SecondFactorAnalytics,
    private val resources: Resources,
) : ViewModel() {

    private val logger = logger.createLogger("SecondStepViewModel")

    /**
     * When the bundle is missing, login and url become empty, cookieHeader and xmailFrom null, and
     * isXmailMigration false.
     */
    private val params: Bundle? = savedStateHandle["PARAMS"]
    private val login: String = params?.getString("SECOND_STEP_LOGIN").orEmpty()
    private val url: String = params?.getString("SECOND_STEP_URL").orEmpty()
    private val cookieHeader: String? = params?.getString("SECOND_STEP_COOKIE_HEADER")
    private val isXmailMigration: Boolean = params?.getBoolean("SECOND_STEP_IS_XMAIL_MIGRATION") ?: false
    private val xmailFrom: String? = params?.getString("SECOND_STEP_XMAIL_FROM_PARAM")

    /**
     * Lazy because it parses the url; with an empty url or login, the url is used as is. Example:
     * ".../2fa" and login "user" give ".../2fa?login=user".
     */
    private val signInUrl: String by lazy {
        if (url.isEmpty() || login.isEmpty()) url
        else Uri.parse(url).buildUpon().appendQueryParameter("login", login).build().toString()
    }

    /**
     * Built on viewModelScope; onCleared detaches it and cancels any pending reload.
     */
    private val retryDelegate = CommonWebViewRetryDelegate(dispatcher, viewModelScope)

    /**
     * criticalAuthRequests decides which urls are critical; page outcomes arrive in onWebResult.
     */
    private val webViewClient = CommonWebViewClient(
        logger = this.logger,
        retryDelegate = retryDelegate,
        isCriticalUrl = criticalAuthRequests::isCritical,
        onInternalResult = ::onWebResult
    )

    /**
     * True while the error cover shows; every Loading and Loaded state clears it.
     */
    private val credentialsException = MutableStateFlow(false)
    /**
     * Starts true so the page stays covered until the first load finishes or fails.
     */
    private val blankScreen = MutableStateFlow(true)
    /**
     * Null until onWebViewReady has written the cookies, so the screen loads nothing before that.
     */
    private val urlToLoad = MutableStateFlow<String?>(null)
    /**
     * Buffered so finish can send without a waiting collector.
     */
    private val results = Channel<SecondStepResult>(Channel.BUFFERED)
    /**
     * Set by the first finish, so later outcomes are ignored.
     */
    private var finished = false

    /**
     * Given to the UI as its retry action; it starts a full retry in the delegate.
     */
    private val retryHandler = RetryHandler { retryDelegate.fullRetry() }

    init {
        analytics.trackScreenShown()
        retryDelegate.state
            .onEach { state ->
                when (state) {
                    is WebViewDelegateState.Loading -> {
                        credentialsException.value = false
                        // Only a delegate request for a fresh load blanks the page and publishes
                        // the url again.
                        if (state.needLoadUrlAgain) {
                            blankScreen.value = true
                            // A new instance of the same url still reaches the collector.
                            urlToLoad.value = null
                            urlToLoad.value = signInUrl
                        }
                    }

                    WebViewDelegateState.Loaded -> {
                        blankScreen.value = false
                        credentialsException.value = false
                    }

                    WebViewDelegateState.Error -> {
                        blankScreen.value = false
                        credentialsException.value = true
                        // Tracked on every Error state, in addition to the errors tracked in
                        // onWebResult.
                        analytics.trackError(isXmailMigration)
                    }

                    null -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    fun analytics(): SecondFactorAnalytics = analytics

    /**
     * The screen compares the WebView's url with this to decide whether back leaves the screen.
     */
    fun signInUrl(): String = signInUrl

    /** The page to open when the page could not be loaded: the sign-in page again. */
    fun updateCredentialsUrl(): String = signInUrl

    fun credentialsExceptionFlow(): StateFlow<Boolean> = credentialsException

    fun blankScreenFlow(): StateFlow<Boolean> = blankScreen

    /** Urls the WebView must load now (the page, and again on each retry). */
    fun captchaUrlFlow(): StateFlow<String?> = urlToLoad

    fun resultFlow(): Flow<SecondStepResult> = results.receiveAsFlow()

    fun retryHandler(): RetryHandler = retryHandler

    /** Takes the screen's WebView, puts the cookies in place, then opens the page. */
    fun onWebViewReady(webView: WebView) {
        logger.d("web view ready")
        webView.webViewClient = webViewClient
        viewModelScope.launch {
            // The stored TSA cookie is read on the injected dispatcher; the cookie writes and the
            // url publish then run back in viewModelScope's own context.
            val tsaCookie = withContext(dispatcher) { interactor.loadTsaCookie(login) }
            val cookies = CookieManager.getInstance()
            // The first-step header is split into single name=value pairs, each set for signInUrl.
            // Example: "a=1; b=2;" sets "a=1" and "b=2", and the empty tail is dropped.
            cookieHeader?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach {
                cookies.setCookie(signInUrl, it)
            }
            if (!tsaCookie.isNullOrEmpty()) {
                cookies.setCookie(signInUrl, tsaCookie)
            }
            // Published only after the cookie calls have been made.
            urlToLoad.value = signInUrl
        }
    }

    /**
     * The page's close link also ends here; both finish with BackClick carrying the migration
     * flag.
     */
    fun onBackClick() {
        analytics.trackBackClick()
        finish(SecondStepResult.BackClick(isXmailMigration))
    }

    /**
     * Stops a pending reload when the screen leaves composition; the view model and its result
     * channel remain.
     */
    fun onScreenDisposed() {
        retryDelegate.cancelReload()
    }

    private fun onWebResult(result: WebViewInternalResult) {
        when (result) {
            is WebViewInternalResult.RedirectSuccess -> onSuccess(result.uri)
            WebViewInternalResult.SwitchToPassword -> {
                analytics.trackSwitchToPassword(isXmailMigration)
                finish(SecondStepResult.SwitchToPassword(login))
            }

            WebViewInternalResult.Close -> onBackClick()
            WebViewInternalResult.RedirectFail -> {
                analytics.trackError(isXmailMigration)
                finish(SecondStepResult.Error(resources.getString(R.string.authenticator_error)))
            }

            WebViewInternalResult.RedirectInternalError -> {
                analytics.trackError(isXmailMigration)
                finish(SecondStepResult.Error(resources.getString(R.string.reg_err_network_server_error)))
            }

            else -> logger.w("unknown web result $result")
        }
    }

    /**
     * Success is tracked at once; the result follows after the cookie is saved. Each query
     * parameter with a value is copied, e.g. "?a=1&b=2" gives {a=1, b=2}, and for a repeated key
     * getQueryParameter keeps the first value.
     */
    private fun onSuccess(uri: Uri) {
        analytics.trackSuccess(isXmailMigration)
        val queryParams = HashMap<String, String>()
        uri.queryParameterNames.forEach { key -> uri.getQueryParameter(key)?.let { queryParams[key] = it } }
        // Read from the cookie store for signInUrl before the coroutine starts.
        val tsaCookie = findTsaCookie()
        viewModelScope.launch {
            // Saved only when found; otherwise nothing is written, and the result carries a null
            // cookie.
            if (tsaCookie != null) {
                withContext(dispatcher) { interactor.saveTsaCookie(login, tsaCookie) }
            }
            // xmailLogin is filled only for an xmail migration.
            finish(
                SecondStepResult.Success(
                    login = login,
                    queryParams = queryParams,
                    tsaCookie = tsaCookie,
                    xmailLogin = if (isXmailMigration) login else null,
                    xmailMigrationFrom = xmailFrom,
                )
            )
        }
    }

    /** The "tsa=" cookie of the page, as "tsa=value". */
    private fun findTsaCookie(): String? =
        CookieManager.getInstance().getCookie(signInUrl)
            ?.split(";")
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith("tsa=") && it.length > 4 }

    /**
     * Only the first result counts. It stops any pending reload, then sends from a coroutine in
     * viewModelScope.
     */
    private fun finish(result: SecondStepResult) {
        if (finished) return
        finished = true
        retryDelegate.cancelReload()
        viewModelScope.launch { results.send(result) }
    }

    /**
     * Detaches the delegate from the scope being cleared and stops any pending reload.
     */
    override fun onCleared() {
        super.onCleared()
        retryDelegate.detachScope()
        retryDelegate.cancelReload()
    }

    /**
     * A fun interface, so the retry action can be a lambda, as retryHandler is.
     */
    fun interface RetryHandler {
        fun retry()
    }

    /**
     * Dagger supplies every constructor argument except the SavedStateHandle.
     */
    @AssistedFactory
    interface Factory : CommonViewModelFactory<SecondStepViewModel>
}
