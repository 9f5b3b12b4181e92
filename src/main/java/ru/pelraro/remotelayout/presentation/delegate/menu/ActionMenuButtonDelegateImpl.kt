/*
 * Wires one MenuItem to an ActionMenuButton: bind keeps the item in the overflow and handles its
 * clicks, setText sets its title, and setOnActionSent replaces the callback.
 */
package ru.pelraro.remotelayout.presentation.delegate.menu

import android.view.MenuItem
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.button.ActionMenuButton
import ru.pelraro.util.log.Logger

internal class ActionMenuButtonDelegateImpl(
    private val menuItem: MenuItem,
    private var actionCallback: ((action: Action) -> Unit)?,
    private val logger: Logger
) : ActionMenuButtonDelegate {

    override fun setOnActionSent(onActionSent: (action: Action) -> Unit) {
        actionCallback = onActionSent
    }

    override fun bind(actionMenuButton: ActionMenuButton) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        // The callback is read at click time, so one set after bind still works. A null action
        // only logs a warning, and the listener returns true either way, consuming the click.
        menuItem.setOnMenuItemClickListener {
            val action = actionMenuButton.action
            if (action != null) {
                actionCallback?.invoke(action)
            } else {
                logger.warn("actionMenuButton.action is null. Can't handle click")
            }
            true
        }
    }

    override fun setText(text: String) {
        menuItem.setTitle(text)
    }
}
