/*
 * Common contract for the list and grid views that display new-action choices.
 */
package ru.pelraro.ui.fragments.mailbox.newactions.view.delegates

import ru.pelraro.ui.fragments.mailbox.newactions.model.Action

internal interface NewActionsViewDelegate {
    fun showActions(actions: List<Action>)
}
