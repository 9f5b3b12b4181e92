/*
 * Composable route that connects a Google sign-in view model to Android activity-result launchers
 * and reports the outcome to the caller. It collects three view-model flows. Sign-in intents and
 * resolution requests are launched, and their results go back into the view model. Final results
 * are passed to onResult as a Bundle under the key "GoogleNativeResult". A spinner shows while
 * loading, and leaving composition notifies the view model.
 */
package ru.pelraro.authorizationsdk.presentation.google

import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import ru.pelraro.authorizationsdk.ui.kit.CustomCircularProgressBar
import ru.pelraro.authorizationsdk.utils.extensions.findActivity

@Composable
fun GoogleAuthRoute(
    viewModel: GoogleNativeViewModel,
    onResult: (requestKey: String, data: Bundle) -> Unit,
) {
    val context = LocalContext.current

    val launchRC =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult()) {
            viewModel.onResolutionResult(it)
        }

    val launchSingIn =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            viewModel.onSignInResult(context.findActivity(), it)
        }

    // Keyed on Unit, so each collector starts once and is cancelled only when the route leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel.results.collectLatest { result ->
            onResult("GoogleNativeResult", GoogleNativeResult.toBundle(result))
        }
    }

    LaunchedEffect(Unit) {
        viewModel.signInIntents.collectLatest { intent ->
            launchSingIn.launch(intent)
        }
    }

    LaunchedEffect(Unit) {
        viewModel.resolutionRequests.collectLatest { request ->
            launchRC.launch(request)
        }
    }

    LaunchedEffect(Unit) { viewModel.startAuth() }

    // Reading the state value here makes the route recompose whenever loading changes.
    if (viewModel.loading.value) {
        CustomCircularProgressBar(size = 75.dp)
    }

    // Keyed on the view model, so onAuthClosed runs when the route leaves composition or a
    // different view model instance is passed.
    DisposableEffect(viewModel) {
        onDispose {
            viewModel.onAuthClosed()
        }
    }
}
