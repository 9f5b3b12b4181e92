/*
 * Lets a view delegate accept a listener for the actions its view emits.
 */
package ru.pelraro.remotelayout.presentation.delegate

import ru.pelraro.remotelayout.domain.entity.action.Action

interface ActionCallback {
    fun setOnActionSent(onActionSent: (Action) -> Unit)
}
