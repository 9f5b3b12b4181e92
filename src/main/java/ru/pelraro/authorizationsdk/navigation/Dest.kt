/*
 * Defines the fixed set of navigation destinations for the authorization flow. Each destination is
 * an object that pairs a route name, an ordered list of typed arguments and the composable to
 * show. Every NavArgument says how to read one value from the matching Screen. The same list
 * therefore yields both the route pattern registered in the graph and the concrete route built
 * from a Screen, and it is handed to DestBase, which builds both strings. The content lambda
 * receives the back stack entry as its receiver, a result callback taking a key and a Bundle, and
 * the SDK component.
 */
package ru.pelraro.authorizationsdk.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import ru.pelraro.authorizationsdk.di.AuthorizeSdkComponent
import androidx.navigation.NavType
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeViewModel
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeViewModel
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepViewModel

/**
 * S fixes the Screen type that every valueGetter in navArguments receives, and V records the
 * ViewModel type tied to the destination; navArguments is also passed up to DestBase, so the two
 * see the same list.
 */
internal sealed class Dest<S : Screen<*>, V : ViewModel>(
    override val dest: String,
    val navArguments: List<NavArgument<S, *>> = emptyList(),
    val content: @Composable NavBackStackEntry.(
        onResult: (String, Bundle) -> Unit,
        component: AuthorizeSdkComponent,
    ) -> Unit,
) : DestBase<S, V>(dest, navArguments) {

    /**
     * Has no arguments and no Screen or ViewModel type, so both its pattern and its concrete route
     * carry no query parameters; its content is the progress-bar lambda.
     */
    object Start : Dest<Nothing, Nothing>(
        dest = "start",
        content = ComposableSingletons.AuthNavGraphKt.progressBarLambda,
    )

    /**
     * Two arguments are nullable. When secondStepCookieHeader or paramXmailFrom is null,
     * buildUriWithArgs leaves that parameter out, so the route simply lacks it. The migration flag
     * is a Boolean written as "true" or "false" through toString, which is the text
     * NavType.BoolType reads.
     */
    object SecondStep : Dest<Screen.SecondStep, SecondStepViewModel>(
        dest = "second_step",
        navArguments = listOf(
            NavArgument(
                argName = "SECOND_STEP_LOGIN",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.login
                },
            ),
            NavArgument(
                argName = "SECOND_STEP_URL",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.url
                },
            ),
            NavArgument(
                argName = "SECOND_STEP_COOKIE_HEADER",
                type = NavType.StringType,
                nullable = true,
                valueGetter = { screen ->
                    screen.secondStepCookieHeader
                },
            ),
            NavArgument(
                argName = "SECOND_STEP_IS_XMAIL_MIGRATION",
                type = NavType.BoolType,
                nullable = false,
                valueGetter = { screen ->
                    screen.isXmailMigration
                },
            ),
            NavArgument(
                argName = "SECOND_STEP_XMAIL_FROM_PARAM",
                type = NavType.StringType,
                nullable = true,
                valueGetter = { screen ->
                    screen.paramXmailFrom
                },
            ),
        ),
        content = ComposableSingletons.AuthNavGraphKt.secondStepRouteLambda,
    )

    /**
     * The params object travels as a single string argument holding its toJson() result;
     * appendQueryParameter percent-encodes that text, so JSON characters such as quotes and braces
     * stay intact inside the route.
     */
    object GoogleNative : Dest<Screen.GoogleNative, GoogleNativeViewModel>(
        dest = "google_native",
        navArguments = listOf(
            NavArgument(
                argName = "o2_params",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.params.toJson()
                },
            ),
        ),
        content = ComposableSingletons.AuthNavGraphKt.googleNativeRouteLambda,
    )

    /**
     * All three arguments are non-nullable strings, and the login argument is filled from the
     * screen's email. For example, email "a", url "b" and from "c" give
     * "one_time_code?login=a&url=b&one_time_from=c", with parameters in list order.
     */
    object OneTimeCode : Dest<Screen.OneTimeCode, OneTimeCodeViewModel>(
        dest = "one_time_code",
        navArguments = listOf(
            NavArgument(
                argName = "login",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.email
                },
            ),
            NavArgument(
                argName = "url",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.url
                },
            ),
            NavArgument(
                argName = "one_time_from",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.from
                },
            ),
        ),
        content = ComposableSingletons.AuthNavGraphKt.oneTimeCodeRouteLambda,
    )

    /**
     * Mode and email are strings, and the two flags are Booleans sent as "true"/"false" text from
     * toString. No argument here is nullable, so each value is expected in the route.
     */
    object ExternalAccMigration : Dest<Screen.ExternalAccMigration, ExternalAccMigrationViewModel>(
        dest = "external_account_migration",
        navArguments = listOf(
            NavArgument(
                argName = "external_acc_mode",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.mode
                },
            ),
            NavArgument(
                argName = "external_acc_email",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.email
                },
            ),
            NavArgument(
                argName = "external_acc_change_statusbar_color",
                type = NavType.BoolType,
                nullable = false,
                valueGetter = { screen ->
                    screen.isNeedChangeStatusBarColor
                },
            ),
            NavArgument(
                argName = "external_acc_change_insets",
                type = NavType.BoolType,
                nullable = false,
                valueGetter = { screen ->
                    screen.isNeedChangeInsets
                },
            ),
        ),
        content = ComposableSingletons.AuthNavGraphKt.externalAccMigrationRouteLambda,
    )

    /**
     * The token is a non-null string, and the DOM storage and text zoom flags are Booleans sent as
     * text. Argument names are case-sensitive query keys, so the upper-case IS_TEXT_ZOOM_DISABLED
     * must be read back with exactly that spelling.
     */
    object Captcha : Dest<Screen.Captcha, WebCaptchaComposeViewModel>(
        dest = "captcha",
        navArguments = listOf(
            NavArgument(
                argName = "ludwig_token",
                type = NavType.StringType,
                nullable = false,
                valueGetter = { screen ->
                    screen.ludwigToken
                },
            ),
            NavArgument(
                argName = "ludwig_dom_storage_state",
                type = NavType.BoolType,
                nullable = false,
                valueGetter = { screen ->
                    screen.isDomStorageEnabled
                },
            ),
            NavArgument(
                argName = "IS_TEXT_ZOOM_DISABLED",
                type = NavType.BoolType,
                nullable = false,
                valueGetter = { screen ->
                    screen.isTextZoomDisabled
                },
            ),
        ),
        content = ComposableSingletons.AuthNavGraphKt.captchaRouteLambda,
    )

    companion object
}
