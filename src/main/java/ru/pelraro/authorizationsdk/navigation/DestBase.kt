/*
 * Turns a destination's name and argument list into either a route pattern with one placeholder
 * per argument, or a concrete route whose query values are read from a Screen.
 */
package ru.pelraro.authorizationsdk.navigation

import android.net.Uri
import androidx.lifecycle.ViewModel
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen

internal abstract class DestBase<S : Screen<*>, V : ViewModel>(
    open val dest: String,
    private val navArguments: List<NavArgument<S, *>>,
) {
    fun buildUri() : String {
        val builder = Uri.Builder()
        navArguments.forEach { arg ->
            builder.appendQueryParameter(arg.argName, "{${arg.argName}}")
        }
        return "$dest${builder.build()}"
    }

    fun buildUriWithArgs(screen: S) : String {
        val builder = Uri.Builder()
        navArguments.forEach { arg ->
            val value = arg.valueGetter.invoke(screen)
            // Null values are skipped, so a nullable argument left null is absent from the route
            // rather than sent as "null".
            value?.let {
                builder.appendQueryParameter(arg.argName, value.toString())
            }
        }
        return "$dest${builder.build()}"
    }
}
