/*
 * Adapts a controller into an (Action) -> Unit listener that forwards each action.
 */
package ru.pelraro.remotelayout.domain

import ru.pelraro.remotelayout.domain.entity.action.Action

/** Delegate [Action] back in the [RemoteLayoutController] */
internal class RemoteLayoutControllerActionCallback(
    private val controller: RemoteLayoutController
) : (Action) -> Unit {

    override fun invoke(action: Action) {
        // The handler is read on each call, not captured at construction.
        controller.actionHandler.handleAction(action)
    }
}
