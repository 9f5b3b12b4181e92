/*
 * A composable with no state of its own: it reads loading state, current url and history flags
 * from StateFlows and reports each user action through onEvent or fullRetry. AndroidView creates
 * one WebView, attaches the given client and passes it to createWebView, and it destroys that
 * WebView when it leaves composition. A top row of buttons sits above a Box in which the progress
 * indicator and the error panel are drawn over the WebView.
 */
package ru.pelraro.authorizationsdk.presentation.captcha

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel.CaptchaEvent
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel.WebCaptchaState
import ru.pelraro.authorizationsdk.presentation.captcha.analytics.LudwigCaptchaAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.common.webview.CommonWebViewClient
import ru.pelraro.util.log.Logger

/**
 * The captcha page with a bar of back / forward / close actions, a progress indicator while the
 * page loads and, after the last failed attempt, an error with a retry button. The WebView is made
 * here and handed to the view model, which loads the captcha into it.
 *
 * canGoForward is the current page url: forward navigation is offered once a page is shown and
 * the WebView has a page ahead.
 */
@Composable
fun LudwigCaptchaScreen(
    isLoading: Boolean,
    createWebView: (WebView) -> Unit,
    isWebLoading: StateFlow<WebCaptchaState>,
    canGoForward: StateFlow<String?>,
    hasBack: StateFlow<Boolean>,
    hasForward: StateFlow<Boolean>,
    webViewClientExecutor: CommonWebViewClient,
    captchaUrl: String,
    isErrorLoading: Boolean,
    analyticEvents: LudwigCaptchaAnalyticEvents,
    onEvent: (CaptchaEvent) -> Unit,
    fullRetry: () -> Unit,
    logger: Logger,
) {
    // Each flow is collected so that a new value recomposes the bar.
    val webState by isWebLoading.collectAsState()
    val currentUrl by canGoForward.collectAsState()
    val back by hasBack.collectAsState()
    val forward by hasForward.collectAsState()

    // The system back action always sends Back, even with no history, while the cancel button
    // sends Close in that case.
    BackHandler { onEvent(CaptchaEvent.Back) }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // With history, cancel steps back a page; on the first page it closes the captcha.
            TextButton(onClick = { onEvent(if (back) CaptchaEvent.Back else CaptchaEvent.Close) }) {
                Text(text = stringResource(android.R.string.cancel))
            }
            // All three must hold: a url is known, history has a page ahead, and the state is
            // Loaded; while a page loads the button is hidden.
            if (currentUrl != null && forward && webState is WebCaptchaState.Loaded) {
                TextButton(onClick = { onEvent(CaptchaEvent.Forward) }) {
                    Text(text = "\u2192")
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // factory runs once each time this AndroidView enters composition, so recomposition
            // does not create another WebView; onRelease destroys the WebView when the AndroidView
            // is removed.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).also {
                        // Only logs the url; nothing is loaded here.
                        logger.d("create web view for $captchaUrl")
                        // The client is attached before the WebView is handed on, so a load
                        // started in createWebView already goes through it.
                        it.webViewClient = webViewClientExecutor
                        createWebView(it)
                    }
                },
                onRelease = { it.destroy() }
            )
            // The indicator and the error panel come after the WebView in the Box, so they are
            // drawn over the page, and both can show at once; isLoading is a plain parameter
            // separate from webState.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            if (isErrorLoading) {
                Column(
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(text = stringResource(R.string.reg_err_network_server_error))
                    // The network analytics event is sent on every press, before fullRetry.
                    Button(onClick = {
                        analyticEvents.ludwigBadNetworkConnection()
                        fullRetry()
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}
