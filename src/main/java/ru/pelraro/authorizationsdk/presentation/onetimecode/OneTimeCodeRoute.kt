/*
 * Composable route that connects the one-time-code view model to its screen and hands each emitted
 * result to the host as a bundle under "OneTimeCodeResult", alongside the screen's state, web view
 * executor, retry and close actions.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.collectLatest

@Composable
fun OneTimeCodeRoute(
    viewModel: OneTimeCodeViewModel,
    onResult: (String, Bundle?) -> Unit
) {
    DisposableEffect(viewModel) {
        // Runs retry when this route leaves composition or the view model instance changes.
        onDispose {
            viewModel.retry()
        }
    }

    LaunchedEffect(viewModel) {
        // collectLatest cancels an unfinished handler when a newer result arrives.
        viewModel.events.collectLatest {
            onResult("OneTimeCodeResult", OneTimeCodeResult.toBundle(it))
        }
    }

    val retryDelegate = viewModel.retryDelegate

    OneTimeCodeScreen(
        loading = viewModel.loading,
        failed = viewModel.failed,
        link = viewModel.link,
        executor = viewModel.webViewClientExecutor,
        retryDelegate::fullRetry,
        viewModel::closeWebView,
        analyticEvents = viewModel.analytics
    )
}
