/*
 * Drives a one-time-code sign-in screen shown in a WebView. It reads the login, a source tag and a
 * start URL from a saved-state bundle. The retry delegate's state stream sets the loading and
 * failed Compose flags that the UI observes. The web client executor reports each outcome through
 * onWebResult, which logs an analytics call and emits one OneTimeCodeResult on the side-effect
 * channel. A success result carries the login, the redirect's query parameters and the act cookie
 * stored for the start link.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.pelraro.android_utils.wrapper.Resources
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory
import ru.pelraro.authorizationsdk.presentation.onetimecode.analytics.OneTimeCodeAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.onetimecode.webview.OneTimeWebViewClientExecutor
import ru.pelraro.authorizationsdk.presentation.onetimecode.webview.OneTimeWebViewClientExecutor.WebViewInternalResult
import ru.pelraro.authorizationsdk.presentation.onetimecode.webview.OneTimeWebViewRetryDelegate
import ru.pelraro.authorizationsdk.presentation.onetimecode.webview.WebViewDelegateState
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.kotlin.extension.createUnsynchronizedLazy
import ru.pelraro.util.log.Logger

class OneTimeCodeViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val viewModelDispatcher: CoroutineDispatcher,
    baseLogger: Logger,
    private val stringResolver: Resources,
    val analytics: OneTimeCodeAnalyticEvents
) : ViewModel() {

    /**
     * Tagged child logger, also handed to the web client executor below.
     */
    private val logger = baseLogger.createLogger("OneTimeCodeViewModel")

    /**
     * A missing bundle or key falls back to an empty string, so login and oneTimeFrom are never
     * null, and analytics then receive an empty source tag.
     */
    private val params: Bundle? = savedStateHandle["PARAMS"]
    private val login: String = params?.getString("login") ?: ""
    private val oneTimeFrom: String = params?.getString("one_time_from") ?: ""

    /**
     * Built once, on first read. appendQueryParameter encodes the login, so characters such as @
     * or + are escaped. An existing query keeps its own parameters, with email added after them.
     */
    val link: String by createUnsynchronizedLazy {
        Uri.parse(params?.getString("url") ?: "").buildUpon()
            .appendQueryParameter("email", login)
            .build()
            .toString()
    }

    /**
     * This must come before the executor, which takes it in its constructor, because property
     * initializers run from top to bottom.
     */
    internal val retryDelegate: OneTimeWebViewRetryDelegate = OneTimeWebViewRetryDelegate(viewModelScope)

    internal val webViewClientExecutor =
        OneTimeWebViewClientExecutor(logger, retryDelegate, ::onWebResult)

    /**
     * Starts as true, so the UI shows progress before the delegate emits its first state.
     */
    val loading: MutableState<Boolean> = mutableStateOf(true)
    val failed: MutableState<Boolean> = mutableStateOf(false)
    val events = sideEffect<OneTimeCodeResult>(
        scope = viewModelScope,
        dispatcher = viewModelDispatcher,
        logger = logger
    )

    init {
        // The state flow skips back-to-back equal states, so oneTimeCodeStart does not fire twice
        // for one load. A new Loaded after Loading or Error still reports it again.
        retryDelegate.state
            .onEach { state ->
                when (state) {
                    is WebViewDelegateState.Loading -> {
                        loading.value = true
                        failed.value = false
                    }

                    is WebViewDelegateState.Loaded -> {
                        analytics.oneTimeCodeStart(oneTimeFrom)
                        loading.value = false
                        failed.value = false
                    }

                    is WebViewDelegateState.Error -> {
                        loading.value = false
                        failed.value = true
                    }

                    // A null state changes neither flag, so loading keeps its initial value of
                    // true.
                    null -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Returns the launched Job, which is why every branch of onWebResult yields a Job.
     */
    private fun emitResult(result: OneTimeCodeResult) = viewModelScope.launch(viewModelDispatcher) {
        events.emit(result)
    }


    /**
     * Only the first value of a repeated key is kept, since getQueryParameter returns that value
     * decoded.
     */
    private fun extractQueryParams(uri: Uri): HashMap<String, String> {
        val params = HashMap<String, String>()
        uri.queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let { params[key] = it }
        }
        return params
    }

    /**
     * Reads the cookies stored for the start link, not for the redirect URI, and returns the first
     * act pair that has a value.
     */
    private fun findActCookie(url: String): Map<String, String> {
        val allCookies = CookieManager.getInstance().getCookie(url) ?: ""
        allCookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toList()
            .forEach { pair ->
                if (pair.trim(' ').startsWith("act=")) {
                    // Example: " act=abc" splits into " act" and "abc", giving "abc". "act="
                    // leaves one part once the trailing empty one is dropped, so it is skipped, as
                    // is a value with an inner "=", which gives three parts.
                    val parts = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        return mapOf("act" to parts[1])
                    }
                }
            }
        // Reached when getCookie returns null or when no pair qualifies.
        logger.w("No act cookie found")
        return emptyMap()
    }

    private fun onWebResult(result: WebViewInternalResult): Job {
        return when (result) {
            is WebViewInternalResult.RedirectSuccess -> {
                analytics.oneTimeCodeSuccess(oneTimeFrom)
                emitResult(OneTimeCodeResult.Success(login, extractQueryParams(result.uri), findActCookie(link)))
            }

            is WebViewInternalResult.SwitchToPassword -> {
                analytics.oneTimeCodeSwitchToPass(oneTimeFrom)
                emitResult(OneTimeCodeResult.SwitchToPassword(login))
            }

            WebViewInternalResult.Close -> {
                analytics.oneTimeCodeWebViewClose(oneTimeFrom)
                emitResult(OneTimeCodeResult.OnClose)
            }

            // The two failure kinds use different analytics calls and messages: a failed redirect
            // shows the authenticator error, and an internal error shows the server error text.
            WebViewInternalResult.RedirectFail -> {
                analytics.oneTimeCodeError(oneTimeFrom)
                val errorMessage = stringResolver.getString(R.string.authenticator_error)
                emitResult(OneTimeCodeResult.Error(error = errorMessage))
            }

            WebViewInternalResult.RedirectInternalError -> {
                analytics.oneTimeCodeFail(oneTimeFrom)
                val errorMessage = stringResolver.getString(R.string.reg_err_network_server_error)
                emitResult(OneTimeCodeResult.Error(error = errorMessage))
            }
        }
    }

    /**
     * Gives the same analytics call and event as the executor's Close result, for a close that
     * starts from the UI.
     */
    fun closeWebView() {
        analytics.oneTimeCodeWebViewClose(oneTimeFrom)
        emitResult(OneTimeCodeResult.OnClose)
    }

    override fun onCleared() {
        super.onCleared()
        retryDelegate.detach()
    }

    fun retry() {
        // Only forwards to the delegate's cancelReload and resets no flags here.
        retryDelegate.cancelReload()
    }

    /**
     * Callers supply only the SavedStateHandle; the other constructor values come from injection.
     */
    @AssistedFactory
    interface Factory : CommonViewModelFactory<OneTimeCodeViewModel>
}
