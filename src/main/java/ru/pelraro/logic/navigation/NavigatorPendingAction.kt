/*
 * An action the navigator resolves for a URL. It reports how it will open, can be performed
 * directly with a ContextExecutor, or can be wrapped in a PendingAction with a request code and
 * flags.
 */
package ru.pelraro.logic.navigation

import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.logic.navigation.executor.ContextExecutor

interface NavigatorPendingAction {
    fun resolveOpenMethod(): OpenMethod

    fun createPendingAction(executor: ContextExecutor<*>, requestCode: Int, flags: Int): PendingAction
    fun perform(executor: ContextExecutor<*>)
    enum class OpenMethod {
        IN_APP, WEBVIEW, CHROME_TABS, OTHER_APP, UNKNOWN
    }
}
