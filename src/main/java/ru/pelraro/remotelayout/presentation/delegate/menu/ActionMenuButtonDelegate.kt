/*
 * Declares a delegate that turns a MenuItem into a button sending its action through a callback,
 * and a factory that builds the internal implementation. The logger defaults to EmptyLogger, and
 * the callback may be null and set later.
 */
package ru.pelraro.remotelayout.presentation.delegate.menu

import android.view.MenuItem
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.button.ActionMenuButton
import ru.pelraro.remotelayout.presentation.delegate.ActionCallback
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

interface ActionMenuButtonDelegate : ActionCallback {
    fun bind(actionMenuButton: ActionMenuButton)
    fun setText(text: String)

    class Factory {
        fun create(
            menuItem: MenuItem,
            logger: Logger = EmptyLogger(),
            actionCallback: ((action: Action) -> Unit)? = null
        ): ActionMenuButtonDelegate {
            return ActionMenuButtonDelegateImpl(menuItem, actionCallback, logger)
        }
    }
}
