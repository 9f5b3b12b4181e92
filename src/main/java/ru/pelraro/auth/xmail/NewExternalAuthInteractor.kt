/*
 * Contract for starting external-account login: callers pass a fallback for the ordinary flow and
 * watch navigationEvents for screens to open.
 */
package ru.pelraro.auth.xmail

import android.content.Context
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

/**
 * Interactor for new external auth
 */
interface NewExternalAuthInteractor {

    val navigationEvents: StateFlow<Screen<*>>

    fun startExternalAuth(context: Context, login: String?, fallback: () -> Unit)
}
