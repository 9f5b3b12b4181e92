/*
 * Shows the one-time code page. A cancel button sits above a WebView that uses the given executor
 * as its client and loads link once, when the view is created. The caller owns the loading and
 * failed states, which lay a progress indicator or an error panel over the page. The panel's OK
 * button calls onRetry and then loads link again into the remembered WebView.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ru.pelraro.authorizationsdk.presentation.onetimecode.analytics.OneTimeCodeAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.onetimecode.webview.OneTimeWebViewClientExecutor

/**
 * The one-time code page of the server in a WebView whose client is the view model's executor,
 * with a close action, a progress indicator while the page loads and a retry action after the
 * last attempt failed. Each new load (a retry) opens the link again.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun OneTimeCodeScreen(
    loading: MutableState<Boolean>,
    failed: MutableState<Boolean>,
    link: String,
    executor: OneTimeWebViewClientExecutor,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    analyticEvents: OneTimeCodeAnalyticEvents,
) {
    // A one-slot holder kept across recompositions so the retry button can reach the WebView made
    // in the factory; writing to a plain array does not trigger recomposition.
    val webViewHolder = remember { arrayOfNulls<WebView>(1) }

    // Keyed on Unit, so the open event fires once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        analyticEvents.oneTimeCodeWebViewOpen()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
            Text(text = stringResource(android.R.string.cancel))
        }
        Box(modifier = Modifier.fillMaxSize()) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // The executor is set before loadUrl, so the first request already goes
                        // through it.
                        webViewClient = executor
                        // Stored for the retry button before the first load starts.
                        webViewHolder[0] = this
                        loadUrl(link)
                    }
                },
                onRelease = { it.destroy() }
            )
            // Both the indicator and the error panel are drawn over the WebView; both show at once
            // if the caller sets both states.
            if (loading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            if (failed.value) {
                Column(
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(text = stringResource(ru.pelraro.authorizationsdk.R.string.reg_err_network_server_error))
                    // onRetry runs first, so the caller can reset its states before the page loads
                    // again.
                    Button(onClick = {
                        onRetry()
                        webViewHolder[0]?.loadUrl(link)
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}
