/*
 * Hosts the authorization flow as a Compose activity. It injects its dependencies from the SDK
 * component, passes the launch mode to the view model, then renders a navigation graph whose
 * screens report results back to that view model. Three view-model flows, collected only while the
 * lifecycle is at least STARTED, drive the UI: final results set the activity result and finish,
 * screen events navigate, and error values show a snackbar. Callers build the launch intent with
 * withAuthMode and read the outcome with authResultFrom, both keyed by companion constants.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.compose.rememberNavController
import javax.inject.Inject
import ru.pelraro.authorizationsdk.di.AuthorizeSdkComponent
import ru.pelraro.authorizationsdk.external.analytics.AuthorizationSdkAnalyticsImpl
import ru.pelraro.authorizationsdk.navigation.AuthNavActions
import ru.pelraro.authorizationsdk.navigation.AuthNavGraph
import ru.pelraro.authorizationsdk.presentation.authactivity.di.ActivitySavedStateViewModelFactory
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen
import ru.pelraro.authorizationsdk.ui.kit.CustomCircularProgressBar
import ru.pelraro.authorizationsdk.ui.theme.AuthTheme
import ru.pelraro.march.di.Components
import ru.pelraro.util.kotlin.extension.createLazy
import ru.pelraro.util.log.Logger

class AuthActivity : ComponentActivity() {

    /**
     * Lazy so that logger is read only after injection in onCreate.
     */
    private val log by createLazy { logger.createLogger("AuthActivity") }

    @Inject
    lateinit var analytics: AuthorizationSdkAnalyticsImpl

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var viewModelFactory: AuthViewModel.Factory

    /**
     * The factory lambda runs only on first access of viewModel, which happens after inject in
     * onCreate; touching viewModel earlier would throw because viewModelFactory is still
     * uninitialized.
     */
    private val viewModel: AuthViewModel by viewModels { ActivitySavedStateViewModelFactory(viewModelFactory, this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent scrims for the system bars
        enableEdgeToEdge(SystemBarStyle.light(0, 0))
        (Components.fromActivity(this)
            .getComponent(AuthorizeSdkComponent::class) as AuthorizeSdkComponent)
            .inject(this)
        // A missing extra or an intent without a mode yields null, which is passed on unchanged.
        viewModel.onModeObtained(intent.authModeFrom())
        setContent { ScreenContent() }
    }

    @Composable
    private fun ScreenContent() {
        AuthTheme {
            val navController = rememberNavController()
            val navigationActions = remember(navController) { AuthNavActions(navController) }
            val snackbarHostState = remember { SnackbarHostState() }
            val loading by viewModel.loadingState.collectAsState()

            // Remembered without keys, so the same lambda instance survives recompositions and
            // AuthNavGraph always gets a stable onResult.
            val onResult: (String, Bundle?) -> Unit = remember {
                { key: String, bundle: Bundle? ->
                    viewModel.onResult(key = key, resBundle = bundle)
                }
            }

            // Keyed on navigationActions, which changes only with navController, so this collector
            // restarts only when the controller does.
            LaunchedEffect(navigationActions) {
                viewModel.authResults
                    .flowWithLifecycle(lifecycle)
                    .collect { authResult ->
                        setResult(RESULT_OK, resultIntent(authResult))
                        // setResult must come before finish so the caller receives RESULT_OK
                        // together with the result extra.
                        finish()
                    }
            }

            LaunchedEffect(navigationActions) {
                viewModel.screenEvents
                    .flowWithLifecycle(lifecycle)
                    .collect { event ->
                        log.d("Nav event = $event")
                        // Each routed screen type maps to its own navigation action and passes the
                        // event itself along as its arguments.
                        when (event) {
                            is Screen.Captcha -> navigationActions.navigateToCaptcha(event)
                            is Screen.OneTimeCode -> navigationActions.navigateToOneTime(event)
                            is Screen.GoogleNative -> navigationActions.navigateToGoogleNative(event)
                            is Screen.ExternalAccMigration -> navigationActions.navigateToExternalAccMigrationPopup(event)
                            is Screen.SecondStep -> navigationActions.navigateToSecondStep(event)
                            // Start and the final screens have no route of their own.
                            else -> Unit
                        }
                    }
            }

            // The collected values are shown as error text; showSnackbar suspends until the
            // snackbar is dismissed, so later values are shown one at a time in order.
            LaunchedEffect(snackbarHostState) {
                viewModel.navigationEvents
                    .flowWithLifecycle(lifecycle)
                    .collect { error ->
                        snackbarHostState.showSnackbar(
                            message = "Error = $error",
                            duration = SnackbarDuration.Short
                        )
                    }
            }

            Scaffold(
                snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
                containerColor = Color.Transparent,
            ) {
                // The component is looked up the same way as in onCreate, so the graph builds its
                // screens from the same SDK component that injected this activity.
                AuthNavGraph(
                    component = Components.fromActivity(this)
                        .getComponent(AuthorizeSdkComponent::class) as AuthorizeSdkComponent,
                    modifier = Modifier.padding(paddingValues = it),
                    navController = navController,
                    onResult = onResult
                )
            }

            // Drawn after the Scaffold, so the progress indicator sits on top of the current
            // screen while loading is true.
            if (loading) CustomCircularProgressBar()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start; sensor portrait allows both portrait and upside-down portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    companion object {
        private const val MODE_AUTH = "AuthActivity"
        private const val AUTH_ACTIVITY_RESULT_KEY = "AuthActivity_RESULT_KEY"

        /**
         * putExtra returns the same instance, so the caller's intent is modified in place and
         * returned.
         */
        fun withAuthMode(intent: Intent, mode: AuthMode): Intent = intent.putExtra(MODE_AUTH, mode)

        /**
         * API 33 and newer use the type-checked overload, and older versions fall back to the
         * deprecated untyped call; a null receiver gives null on both paths.
         */
        fun Intent?.authModeFrom(): AuthMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this?.getParcelableExtra(MODE_AUTH, AuthMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            this?.getParcelableExtra(MODE_AUTH)
        }

        fun Intent?.authResultFrom(): AuthResult? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this?.getParcelableExtra(AUTH_ACTIVITY_RESULT_KEY, AuthResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                this?.getParcelableExtra(AUTH_ACTIVITY_RESULT_KEY)
            }
        }

        /**
         * Builds a fresh intent holding only the result, which authResultFrom reads back under the
         * same key.
         */
        fun resultIntent(result: AuthResult): Intent = Intent().apply {
            putExtra(AUTH_ACTIVITY_RESULT_KEY, result)
        }
    }
}
