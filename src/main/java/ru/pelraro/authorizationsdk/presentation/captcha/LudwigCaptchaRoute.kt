/*
 * Connects a captcha view model to its Compose screen: loading and web state are read as Compose
 * state, each result the view model emits goes to the caller as a bundle under the key
 * "CaptchaResult", and the view model is released when this composable leaves composition.
 */
package ru.pelraro.authorizationsdk.presentation.captcha

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.collectLatest

@Composable
fun LudwigCaptchaRoute(
    viewModel: WebCaptchaComposeViewModel,
    onResult: (requestKey: String, resultBundle: Bundle) -> Unit
) {
    val isLoading = viewModel.isLoading.collectAsState().value
    val webState = viewModel.webState.collectAsState().value

    // Keyed on the view model, so release also runs for the old instance if a different view model
    // is passed in.
    DisposableEffect(viewModel) {
        onDispose {
            viewModel.release()
        }
    }

    LaunchedEffect(viewModel) {
        viewModel.resultFlow.collectLatest {
            onResult.invoke(
                "CaptchaResult",
                LudwigCaptchaResult.toBundle(it)
            )
        }
    }

    // Only the error flag is derived from the collected web state; the other flows reach the
    // screen uncollected.
    LudwigCaptchaScreen(
        isLoading = isLoading,
        createWebView = { viewModel.attachWebView(it) },
        isWebLoading = viewModel.webState,
        canGoForward = viewModel.url,
        hasBack = viewModel.hasBack,
        hasForward = viewModel.hasForward,
        webViewClientExecutor = viewModel.webViewClientExecutor,
        captchaUrl = viewModel.captchaUrl,
        isErrorLoading = webState is WebCaptchaComposeViewModel.WebCaptchaState.ErrorLoading,
        analyticEvents = viewModel.analyticEvents,
        onEvent = viewModel::onEvent,
        fullRetry = viewModel.retryDelegate::fullRetry,
        logger = viewModel.loggerFactory.createLogger("LudwigCaptchaScreen")
    )
}
