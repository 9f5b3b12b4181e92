/*
 * Launches the shrink manager's schedule check in the app-startup coroutine scope, so perform
 * returns without waiting for the check to finish.
 */
package ru.pelraro.setup.action

import ru.pelraro.dependencies.AppStartupScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.logic.shrink.service.ShrinkManager
import javax.inject.Inject

class ShrinkAppStartup @Inject constructor(
    private val shrinkManager: ShrinkManager,
    @AppStartupScope private val scope: CoroutineScope
) : AppStartup {

    override fun perform() {
        scope.launch {
            shrinkManager.checkSchedule()
        }
    }
}
