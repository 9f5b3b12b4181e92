/*
 * Wraps a NavHostController with one method per auth screen. Each method turns a Screen value into
 * a route URI through the matching Dest and navigates to it with the same back-stack options.
 */
package ru.pelraro.authorizationsdk.navigation

import androidx.navigation.NavHostController
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen

class AuthNavActions(private val navController: NavHostController) {

    fun navigateToSecondStep(screen: Screen.SecondStep) {
        navController.navigate(Dest.SecondStep.buildUriWithArgs(screen)) {
            launchSingleTop = true
            // popUpTo(0) pops the back stack toward destination id 0 before the new entry is
            // added. launchSingleTop keeps a second copy of the same route from being stacked on
            // top.
            popUpTo(0)
        }
    }

    fun navigateToCaptcha(screen: Screen.Captcha) {
        navController.navigate(Dest.Captcha.buildUriWithArgs(screen)) {
            launchSingleTop = true
            popUpTo(0)
        }
    }

    fun navigateToExternalAccMigrationPopup(screen: Screen.ExternalAccMigration) {
        navController.navigate(Dest.ExternalAccMigration.buildUriWithArgs(screen)) {
            launchSingleTop = true
            popUpTo(0)
        }
    }

    fun navigateToOneTime(screen: Screen.OneTimeCode) {
        navController.navigate(Dest.OneTimeCode.buildUriWithArgs(screen)) {
            launchSingleTop = true
            popUpTo(0)
        }
    }

    fun navigateToGoogleNative(screen: Screen.GoogleNative) {
        navController.navigate(Dest.GoogleNative.buildUriWithArgs(screen)) {
            launchSingleTop = true
            popUpTo(0)
        }
    }
}
