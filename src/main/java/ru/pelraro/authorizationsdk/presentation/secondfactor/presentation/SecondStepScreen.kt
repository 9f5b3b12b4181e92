/*
 * Hosts the second factor WebView. The view is created once, stored, and handed to the caller
 * through onWebViewReady, and each non-null url that reaches the screen from captchaUrlFlow is
 * loaded into it. The back key walks the WebView history, except on the sign-in page. There, like
 * the cancel button, it calls onBackClick. blankScreen covers the page with the theme background
 * and a progress indicator. credentialsException covers it with an error, a retry button and a
 * link that loads updateCredentialsUrl.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.authorizationsdk.R
import ru.pelraro.authorizationsdk.presentation.secondfactor.analytics.SecondFactorAnalytics

/**
 * The second factor page in a WebView (handed to the view model when made), blank with a progress
 * indicator until the page shows, and an error with retry when it could not be loaded. Every url
 * of captchaUrlFlow is loaded into the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun SecondStepScreen(
    analytics: SecondFactorAnalytics,
    signInUrl: String,
    credentialsException: Boolean,
    updateCredentialsUrl: String,
    captchaUrlFlow: StateFlow<String?>,
    blankScreen: Boolean,
    onRetry: () -> Unit,
    onBackClick: () -> Unit,
    onWebViewReady: (WebView) -> Unit,
) {
    // Lets the effect, the back handler and the error link reach the WebView made by the factory;
    // onRelease clears it.
    val webViewHolder = remember { arrayOfNulls<WebView>(1) }
    // Holds only the latest url; the effect below runs again each time this value changes.
    val urlToLoad by captchaUrlFlow.collectAsState()

    // The view model publishes the first url only after onWebViewReady, so the WebView exists by
    // then; while the holder is empty, the url is skipped.
    LaunchedEffect(urlToLoad) {
        urlToLoad?.let { webViewHolder[0]?.loadUrl(it) }
    }

    BackHandler {
        val webView = webViewHolder[0]
        // When the WebView shows exactly signInUrl, back leaves the screen even if older history
        // exists; on any other page with history, it goes back one page.
        if (webView != null && webView.canGoBack() && webView.url != signInUrl) {
            webView.goBack()
        } else {
            onBackClick()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Cancel leaves directly, without walking the WebView history.
        TextButton(onClick = onBackClick) {
            Text(text = stringResource(android.R.string.cancel))
        }
        Box(modifier = Modifier.fillMaxSize()) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).also {
                        it.settings.javaScriptEnabled = true
                        it.settings.domStorageEnabled = true
                        webViewHolder[0] = it
                        // Handed over from inside the factory, so the view model can set its
                        // client and cookies before any url is loaded.
                        onWebViewReady(it)
                    }
                },
                onRelease = {
                    webViewHolder[0] = null
                    it.destroy()
                }
            )
            // An opaque cover that hides the page while it loads or reloads, instead of showing
            // old content.
            if (blankScreen) {
                Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
            // Drawn after the blank cover, so it lies on top when both are set.
            if (credentialsException) {
                Column(
                    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
                ) {
                    Text(text = stringResource(R.string.reg_err_network_server_error))
                    // Tracks the click, then lets the caller start the retry.
                    Button(modifier = Modifier.fillMaxWidth(), onClick = {
                        analytics.trackResendClick()
                        onRetry()
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                    // Loads updateCredentialsUrl straight into the WebView, without the view
                    // model; the panel stays as long as credentialsException is true.
                    TextButton(onClick = { webViewHolder[0]?.loadUrl(updateCredentialsUrl) }) {
                        Text(text = updateCredentialsUrl)
                    }
                }
            }
        }
    }
}
