/*
 * Maps an action type and highlight flag to an Action, or null when unsupported.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.factory

import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

interface ActionFactory {
    fun createAction(name: ActionType, isHighlighted: Boolean): Action?
}
