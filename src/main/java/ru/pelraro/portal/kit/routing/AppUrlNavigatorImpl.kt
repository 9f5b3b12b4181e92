/*
 * Opens a URL by asking the injected navigator for a path to it with findPathFor, observing that
 * result on the main-thread scheduler and handing it to a PendingActionObserver that wraps an
 * AppContextExecutor.
 */
package ru.pelraro.portal.kit.routing

import android.content.Context

import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.app.adapter.navigation.AppUrlNavigator

class AppUrlNavigatorImpl(
    private val context: Context,
    private val navigator: ru.pelraro.logic.navigation.Navigator
) : AppUrlNavigator {

    override fun openUrl(url: String) {
        // The executor gets the application context rather than the context passed in, which may
        // be shorter-lived.
        val navContext = context.applicationContext
        navigator.findPathFor(url).observe(Schedulers.mainThread(), PendingActionObserver(AppContextExecutor(navContext)))
    }
}
