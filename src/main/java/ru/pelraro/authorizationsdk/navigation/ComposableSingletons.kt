/*
 * Supplies the screen bodies for the authorization navigation graph as composable lambdas that run
 * on a NavBackStackEntry and receive a result callback plus the SDK's dependency component. Each
 * screen lambda follows the same path. It takes the entry's saved state handle and stores the
 * entry's arguments in it under "PARAMS". It then wraps the component's view model factory
 * together with that handle through DaggerViewModelHelper, gets the typed view model from
 * Compose's viewModel(), and passes it, with the callback, to the screen's route composable. The
 * loading lambda skips all of this and only draws a spinner.
 */
package ru.pelraro.authorizationsdk.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import ru.pelraro.authorizationsdk.di.AuthorizeSdkComponent
import ru.pelraro.authorizationsdk.di.viewmodel.DaggerViewModelHelper
import ru.pelraro.authorizationsdk.presentation.captcha.LudwigCaptchaRoute
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationRoute
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel
import ru.pelraro.authorizationsdk.presentation.google.GoogleAuthRoute
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeViewModel
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeRoute
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeViewModel
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepRoute
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepViewModel
import ru.pelraro.authorizationsdk.ui.kit.CustomCircularProgressBar

/**
 * Stores each screen body as a val, so every access returns the same lambda instance.
 */
internal object ComposableSingletons {

    object AuthNavGraphKt {
        /**
         * The "PARAMS" write has to come before viewModel() is called, because a view model
         * created on first composition is built through a factory holding this same handle. The
         * write is repeated on every recomposition. arguments is nullable, so "PARAMS" holds null
         * when the destination has no arguments.
         */
        val captchaRouteLambda: @Composable NavBackStackEntry.(onResult: (String, Bundle) -> Unit, component: AuthorizeSdkComponent) -> Unit =
            { onResult: (String, Bundle) -> Unit, component: AuthorizeSdkComponent ->
                val handle = savedStateHandle
                val args = arguments
                val factory = component.getWebCaptchaViewModelFactory()
                // Navigation arguments are handed to the view model through its saved state
                handle["PARAMS"] = args
                val viewModelFactory = DaggerViewModelHelper.create(handle, factory)
                LudwigCaptchaRoute(
                    viewModel = viewModel<WebCaptchaComposeViewModel>(factory = viewModelFactory),
                    onResult = onResult
                )
            }

        /**
         * Same wiring as the captcha body, except that the route's callback may deliver a null
         * bundle. That null is replaced with an empty Bundle so the outer onResult, which takes a
         * non-null Bundle, always gets one. For example, a result of ("key", null) reaches the
         * caller as ("key", Bundle()).
         */
        val oneTimeCodeRouteLambda: @Composable NavBackStackEntry.(onResult: (String, Bundle) -> Unit, com: AuthorizeSdkComponent) -> Unit =
            { onResult: (String, Bundle) -> Unit, com: AuthorizeSdkComponent ->
                val handle = savedStateHandle
                val args = arguments
                val factory = com.getOneTimeCodeViewModelFactory()
                // Navigation arguments are handed to the view model through its saved state
                handle["PARAMS"] = args
                val viewModelFactory = DaggerViewModelHelper.create(handle, factory)
                OneTimeCodeRoute(
                    viewModel = viewModel<OneTimeCodeViewModel>(factory = viewModelFactory),
                    onResult = { key, bundle -> onResult(key, bundle ?: Bundle()) }
                )
            }

        /**
         * Google sign-in body. Its view model comes from getGoogleNativeViewModelFactory, and the
         * route's result is passed to onResult unchanged.
         */
        val googleNativeRouteLambda: @Composable NavBackStackEntry.(onResult: (String, Bundle) -> Unit, component: AuthorizeSdkComponent) -> Unit =
            { onResult: (String, Bundle) -> Unit, component: AuthorizeSdkComponent ->
                val handle = savedStateHandle
                val args = arguments
                val factory = component.getGoogleNativeViewModelFactory()
                // Navigation arguments are handed to the view model through its saved state
                handle["PARAMS"] = args
                val viewModelFactory = DaggerViewModelHelper.create(handle, factory)
                GoogleAuthRoute(
                    viewModel = viewModel<GoogleNativeViewModel>(factory = viewModelFactory),
                    onResult = onResult
                )
            }

        /**
         * Second-step body. Its view model comes from getSecondStepViewModelFactory, and the
         * result is forwarded unchanged.
         */
        val secondStepRouteLambda: @Composable NavBackStackEntry.(onResult: (String, Bundle) -> Unit, com: AuthorizeSdkComponent) -> Unit =
            { onResult: (String, Bundle) -> Unit, com: AuthorizeSdkComponent ->
                val handle = savedStateHandle
                val args = arguments
                val factory = com.getSecondStepViewModelFactory()
                // Navigation arguments are handed to the view model through its saved state
                handle["PARAMS"] = args
                val viewModelFactory = DaggerViewModelHelper.create(handle, factory)
                SecondStepRoute(
                    viewModel = viewModel<SecondStepViewModel>(factory = viewModelFactory),
                    onResult = onResult
                )
            }

        /**
         * External account migration body, wired the same way. A new destination should keep this
         * order: write "PARAMS", create the factory, then request the view model.
         */
        val externalAccMigrationRouteLambda: @Composable NavBackStackEntry.(onResult: (String, Bundle) -> Unit, com: AuthorizeSdkComponent) -> Unit =
            { onResult: (String, Bundle) -> Unit, com: AuthorizeSdkComponent ->
                val handle = savedStateHandle
                val args = arguments
                val factory = com.getExternalAccMigrationViewModelFactory()
                // Navigation arguments are handed to the view model through its saved state
                handle["PARAMS"] = args
                val viewModelFactory = DaggerViewModelHelper.create(handle, factory)
                ExternalAccMigrationRoute(
                    viewModel = viewModel<ExternalAccMigrationViewModel>(factory = viewModelFactory),
                    onResult = onResult
                )
            }

        /**
         * Loading body that ignores both parameters and creates no view model, so it reads nothing
         * from the entry's arguments.
         */
        val progressBarLambda: @Composable NavBackStackEntry.(onResult: (String, Bundle) -> Unit, component: AuthorizeSdkComponent) -> Unit =
            { _: (String, Bundle) -> Unit, _: AuthorizeSdkComponent ->
                CustomCircularProgressBar()
            }
    }

}
