/*
 * Opens a URL from the mail list by asking the Navigator for a path and performing the resulting
 * action on the supplied activity. Whether the feature is on comes from the current configuration.
 */
package ru.pelraro.logic.gotoaction

import android.app.Activity
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Scheduler
import ru.pelraro.util.log.Log

class GoToActionInMailsListHandlerImpl(
    private val configurationRepository: ConfigurationRepository,
    private val navigator: Navigator
) :
    GoToActionInMailsListHandler {

    override fun openUrl(url: String, activity: Activity, scheduler: Scheduler) {
        log.d("Try open Url $url")
        // The lookup result is delivered on the given scheduler, which defaults to the main thread
        // in the interface.
        navigator.findPathFor(url).observe(scheduler, object : SuccessObserver<NavigatorPendingAction?>() {
            override fun onDone(result: NavigatorPendingAction?) {
                log.i("Open Url $url")
                // A null result means no path was found, so nothing happens and no error is
                // logged.
                result?.perform(ActivityContextExecutor(activity))
            }

            // Failures are only logged, and the caller gets no signal.
            override fun onError(exception: Exception) {
                log.e("Open Url failed!", exception)
            }
        })
    }

    /**
     * Read from the repository on each access, so configuration updates apply without recreating
     * the handler.
     */
    override val isEnabled: Boolean
        get() = configurationRepository.configuration.isGoToActionButtonInMailsListEnabled

    companion object {
        private val log: Log = Log.getLog(GoToActionInMailsListHandlerImpl::class.java.simpleName)
    }
}
