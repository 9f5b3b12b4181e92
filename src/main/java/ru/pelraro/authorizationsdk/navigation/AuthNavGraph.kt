/*
 * Builds the Compose navigation host for the auth flow. Each Dest in a fixed list becomes a
 * composable route with its declared navigation arguments. Each route's content receives the
 * back-stack entry, the shared onResult callback and the DI component.
 */
package ru.pelraro.authorizationsdk.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ru.pelraro.authorizationsdk.di.AuthorizeSdkComponent

@Composable
fun AuthNavGraph(
    component: AuthorizeSdkComponent,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    startDestination: String = Dest.Start.dest,
    onResult: (String, Bundle) -> Unit
) {

    NavHost(
        modifier = modifier,
        navController = navController,
        startDestination = startDestination
    ) {
        // Only destinations in this list exist in the graph, so a Dest left out would have no
        // route to navigate to, and startDestination must match one of these routes.
        val list = listOf(
            Dest.Start,
            Dest.Captcha,
            Dest.ExternalAccMigration,
            Dest.OneTimeCode,
            Dest.GoogleNative,
            Dest.SecondStep
        )
        // Registers one composable destination per screen
        for (link in list) {
            // Navigation matches routes against these patterns, so the pattern from buildUri must
            // fit the URIs that buildUriWithArgs produces for the same Dest.
            composable(
                route = link.buildUri(),
                arguments = link.navArguments.map { it.namedArgument },
                content = {
                    link.content(it, onResult, component)
                }
            )

        }
    }
}
