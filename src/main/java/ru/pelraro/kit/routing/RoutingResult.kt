/*
 * The possible outcomes of routing a Uri, where each outcome may carry an ActionIntent.
 */
package ru.pelraro.kit.routing

import android.net.Uri

sealed class RoutingResult(val pendingAction: ActionIntent?) {
    /**
     * Unlike Execute and ExecuteWhenOpen, this case carries a non-null open_portal intent built
     * with Uri.EMPTY.
     */
    object Unhandled :
        RoutingResult(ActionIntent.openPortal("", Uri.EMPTY))

    class Execute protected constructor() : RoutingResult(null) {
        val action: (() -> Any?)? = null
    }

    class OpenAndExecute(private val actionIntent: ActionIntent) :
        RoutingResult(actionIntent)

    class OpenUI(
        private val actionIntent: ActionIntent,
        val action: () -> Unit
    ) : RoutingResult(actionIntent)

    class ExecuteWhenOpen protected constructor() : RoutingResult(null)
}
