/*
 * Runs the web captcha screen. It reads the captcha url and the WebView settings from the
 * saved-state bundle, then sets up and loads the WebView that the screen hands over. It copies the
 * retry delegate's state into the loading, page-state and navigation flows. Page outcomes reported
 * by the common WebView client go to finish, and so do the Back and Close events. Finish lets only
 * the first result through and delivers it on resultFlow. No page loads until attachWebView, and
 * release drops the WebView so later delegate states reach none.
 */
package ru.pelraro.authorizationsdk.presentation.captcha

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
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
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory
import ru.pelraro.authorizationsdk.presentation.captcha.analytics.LudwigCaptchaAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewClient
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewClient.WebViewInternalResult
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewRetryDelegate
import ru.pelraro.authorizationsdk.presentation.common.webview.WebViewDelegateState
import ru.pelraro.util.log.Logger

/**
 * The web captcha: the captcha page (the "ludwig_token" argument) in a WebView. A solved captcha
 * redirects to mobile-auth/success with the token; its close link, a failure or the back key end
 * the screen with the matching LudwigCaptchaResult. Page loads retry through the common retry
 * delegate; after the last failure the screen offers a full retry.
 */
class WebCaptchaComposeViewModel @AssistedInject constructor(
    @Assisted handle: SavedStateHandle,
    private val dispatcher: CoroutineDispatcher,
    logger: Logger,
    val analyticEvents: LudwigCaptchaAnalyticEvents,
) : ViewModel() {

    /** Parent of the loggers this screen creates. */
    val loggerFactory: Logger = logger

    /**
     * Child logger for this screen; the injected parent stays exposed as loggerFactory.
     */
    private val logger = logger.createLogger("WebCaptchaComposeViewModel")

    /**
     * When the bundle is missing, the values below fall back to an empty url and false flags.
     */
    private val params: Bundle? = handle["PARAMS"]

    /**
     * An empty url makes attachWebView finish with an error instead of loading anything.
     */
    val captchaUrl: String = params?.getString("ludwig_token").orEmpty()
    val isDomStorageEnabled: Boolean = params?.getBoolean("ludwig_dom_storage_state") ?: false
    val isTextZoomDisabled: Boolean = params?.getBoolean("IS_TEXT_ZOOM_DISABLED") ?: false

    /**
     * Monotonic start mark in milliseconds; duration() measures from it for the cancel and success
     * analytics.
     */
    private val startTime = SystemClock.elapsedRealtime()

    /**
     * Built on viewModelScope; onCleared detaches it and cancels any pending reload.
     */
    val retryDelegate = CommonWebViewRetryDelegate(dispatcher, viewModelScope)

    /**
     * Installed as the WebView's client. A url counts as critical when its host equals the captcha
     * url's host, and page outcomes come back through onWebResult.
     */
    val webViewClientExecutor = CommonWebViewClient(
        logger = this.logger,
        retryDelegate = retryDelegate,
        isCriticalUrl = { uri -> uri.host == Uri.parse(captchaUrl).host },
        onInternalResult = ::onWebResult
    )

    /**
     * Starts true because the first load begins as soon as a WebView is attached.
     */
    private val mutableIsLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = mutableIsLoading

    private val mutableWebState = MutableStateFlow<WebCaptchaState>(WebCaptchaState.Loading)
    val webState: StateFlow<WebCaptchaState> = mutableWebState

    private val mutableUrl = MutableStateFlow<String?>(null)
    /** The url of the page shown now. */
    val url: StateFlow<String?> = mutableUrl

    private val mutableHasBack = MutableStateFlow(false)
    val hasBack: StateFlow<Boolean> = mutableHasBack

    private val mutableHasForward = MutableStateFlow(false)
    val hasForward: StateFlow<Boolean> = mutableHasForward

    /**
     * Buffered so finish can send without a waiting collector; receiveAsFlow hands each result to
     * one collector only.
     */
    private val results = Channel<LudwigCaptchaResult>(Channel.BUFFERED)
    val resultFlow: Flow<LudwigCaptchaResult> = results.receiveAsFlow()

    /**
     * Set only between attachWebView and release; while it is null, a reload request from the
     * delegate does nothing.
     */
    private var webView: WebView? = null
    /**
     * Set by the first finish, so later outcomes such as a late redirect or a second back press
     * are dropped.
     */
    private var finished = false

    init {
        analyticEvents.ludwigCaptchaShow()
        // A null delegate state changes nothing.
        retryDelegate.state
            .onEach { state ->
                when (state) {
                    is WebViewDelegateState.Loading -> {
                        mutableIsLoading.value = true
                        mutableWebState.value = WebCaptchaState.Loading
                        // The captcha url is loaded again only when the delegate asks for a fresh
                        // load; other Loading states just show progress.
                        if (state.needLoadUrlAgain) {
                            webView?.loadUrl(captchaUrl)
                        }
                    }

                    WebViewDelegateState.Loaded -> {
                        mutableIsLoading.value = false
                        mutableWebState.value = WebCaptchaState.Loaded
                        // After each finished load, the url and the back and forward flags are
                        // read again from the WebView.
                        updateNavigation()
                    }

                    WebViewDelegateState.Error -> {
                        mutableIsLoading.value = false
                        mutableWebState.value = WebCaptchaState.ErrorLoading
                        // Every Error state is also reported as a bad network connection.
                        analyticEvents.ludwigBadNetworkConnection()
                    }

                    null -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /** Takes the screen's WebView and opens the captcha in it (once per WebView). */
    fun attachWebView(view: WebView) {
        // Recomposition may hand over the same WebView again; returning early keeps it from
        // loading the captcha twice.
        if (webView === view) return
        webView = view
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = isDomStorageEnabled
        if (isTextZoomDisabled) {
            // 100 is the WebView's normal text size in percent, so the system font scale no longer
            // enlarges the page text.
            view.settings.textZoom = 100
        }
        // The client is set before loadUrl, so the very first request already goes through
        // webViewClientExecutor.
        view.webViewClient = webViewClientExecutor
        if (captchaUrl.isEmpty()) {
            finish(LudwigCaptchaResult.Error("empty captcha url"))
        } else {
            view.loadUrl(captchaUrl)
        }
    }

    fun onEvent(event: CaptchaEvent) {
        val view = webView
        when (event) {
            // Back walks the WebView history first. It cancels the captcha only when there is no
            // WebView or nothing to go back to.
            CaptchaEvent.Back -> if (view != null && view.canGoBack()) view.goBack() else cancel()
            CaptchaEvent.Forward -> if (view != null && view.canGoForward()) view.goForward()
            CaptchaEvent.Close -> cancel()
            // The WebView reloads only when the delegate then emits Loading with needLoadUrlAgain.
            CaptchaEvent.Reload -> retryDelegate.fullRetry()
        }
        // Runs after every event, Close included, so the flags match the WebView right away.
        updateNavigation()
    }

    /** Lets go of the WebView when the screen leaves. */
    fun release() {
        // Any pending reload is stopped before the WebView reference is dropped.
        retryDelegate.cancelReload()
        webView = null
    }

    private fun updateNavigation() {
        val view = webView ?: return
        mutableUrl.value = view.url
        mutableHasBack.value = view.canGoBack()
        mutableHasForward.value = view.canGoForward()
    }

    /**
     * Milliseconds since startTime; for example, 1500 when the user cancels one and a half seconds
     * after the screen opened.
     */
    private fun duration() = SystemClock.elapsedRealtime() - startTime

    /**
     * Shared by the back key with no history, the Close event and the page's close and
     * switch-to-password links; each reports BackClick.
     */
    private fun cancel() {
        analyticEvents.captchaCanceled(duration(), isDomStorageEnabled)
        finish(LudwigCaptchaResult.BackClick())
    }

    private fun onWebResult(result: WebViewInternalResult) {
        when (result) {
            is WebViewInternalResult.RedirectSuccess -> {
                // For a success url ending in "?token=abc" this gives "abc"; a missing or empty
                // token counts as an error.
                val token = result.uri.getQueryParameter("token")
                if (token.isNullOrEmpty()) {
                    analyticEvents.ludwigCriticalError("no token", isDomStorageEnabled)
                    finish(LudwigCaptchaResult.Error("no token"))
                } else {
                    analyticEvents.captchaSuccessDone(duration(), isDomStorageEnabled)
                    finish(LudwigCaptchaResult.CaptchaDone(token))
                }
            }

            // The captcha has no password path, so switching to password counts as a cancel.
            WebViewInternalResult.Close, WebViewInternalResult.SwitchToPassword -> cancel()

            WebViewInternalResult.RedirectFail -> {
                analyticEvents.ludwigCriticalError("fail", isDomStorageEnabled)
                finish(LudwigCaptchaResult.Error("fail"))
            }

            WebViewInternalResult.RedirectInternalError -> {
                analyticEvents.ludwigCriticalError("error", isDomStorageEnabled)
                finish(LudwigCaptchaResult.Error("error"))
            }

            else -> logger.w("unknown web result $result")
        }
    }

    /**
     * Only the first result counts. It stops any pending reload and sends the result from a
     * coroutine on the injected dispatcher.
     */
    private fun finish(result: LudwigCaptchaResult) {
        if (finished) return
        finished = true
        retryDelegate.cancelReload()
        viewModelScope.launch(dispatcher) { results.send(result) }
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
     * The page state shown by the UI; ErrorLoading follows every delegate Error.
     */
    sealed class WebCaptchaState {
        object Loading : WebCaptchaState()
        object Loaded : WebCaptchaState()
        object ErrorLoading : WebCaptchaState()
    }

    /**
     * User actions that the screen forwards to onEvent.
     */
    sealed class CaptchaEvent {
        object Back : CaptchaEvent()
        object Forward : CaptchaEvent()
        object Close : CaptchaEvent()
        object Reload : CaptchaEvent()
    }

    /**
     * Dagger supplies every constructor argument except the SavedStateHandle.
     */
    @AssistedFactory
    interface Factory : CommonViewModelFactory<WebCaptchaComposeViewModel>
}
