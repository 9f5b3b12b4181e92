/*
 * Wires a SecondStepViewModel to SecondStepScreen by observing the exception and blank-screen
 * state flows, sending each result to onResult as a Bundle under the "SecondStepResult" key, and
 * notifying the view model when the route leaves composition.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun SecondStepRoute(
    viewModel: SecondStepViewModel,
    onResult: (String, Bundle) -> Unit
) {
    val credentialsException by viewModel.credentialsExceptionFlow().collectAsState()
    val blankScreen by viewModel.blankScreenFlow().collectAsState()

    // Keyed on viewModel, so swapping in a different view model disposes the old effect and calls
    // onScreenDisposed on the previous instance.
    DisposableEffect(viewModel) {
        onDispose { viewModel.onScreenDisposed() }
    }

    // Forward every second step result to the caller as a bundle
    LaunchedEffect(viewModel) {
        // collectLatest cancels handling of an older result when a newer one arrives, and
        // collection restarts whenever viewModel changes.
        viewModel.resultFlow().collectLatest { result ->
            onResult("SecondStepResult", SecondStepResult.toBundle(result))
        }
    }

    SecondStepScreen(
        analytics = viewModel.analytics(),
        signInUrl = viewModel.signInUrl(),
        credentialsException = credentialsException,
        updateCredentialsUrl = viewModel.updateCredentialsUrl(),
        captchaUrlFlow = viewModel.captchaUrlFlow(),
        blankScreen = blankScreen,
        onRetry = { viewModel.retryHandler().retry() },
        onBackClick = { viewModel.onBackClick() },
        onWebViewReady = { context -> viewModel.onWebViewReady(context) }
    )
}
