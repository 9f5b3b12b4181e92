/*
 * Builds the toolbar menu for messages in a thread. Which actions it adds depends on the
 * configured thread view mode, the account state and the read state. In two-panel layout no
 * condition passes, so an empty menu is built.
 */
package ru.pelraro.ui.fragments.view

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.mailbox.ActionMenuBuilder

class ActionMenuFactory {
    // ThreadActionListener's callbacks do: onForward = flag toggle, onDelete = pin toggle,
    // onArchive = spam, onReply = archive, onReplyAll = delete (see AnalyticsThreadActionListener).

    fun create(dataManager: CommonDataManager, listener: ThreadActionListener, configuration: Configuration, isTwoPanel: Boolean): ActionMenu {
        val builder = ActionMenuBuilder(configuration, BarPlace.MESSAGES_IN_THREAD_TOOLBAR)
        val actionMode = configuration.threadViewActionsMode
        // The flag action is wired to onForward, per the callback mapping above.
        if (actionMode.needShowFlagOnToolbar() && !isTwoPanel) {
            builder.add(PredefinedMenuAction.FLAG.action, ActionMenu.VisibilityType.ALWAYS_SHOWN, listener::onForward)
        }
        if (actionMode.needShowFunctionOnToolbar() && !isTwoPanel) {
            builder.add(PredefinedMenuAction.MOVE.action, ActionMenu.VisibilityType.ALWAYS_SHOWN, listener::onMove)

            // Spam is offered only when the data manager reports no accounts.
            if(!dataManager.hasAccounts()) {
                builder.add(PredefinedMenuAction.SPAM.action, ActionMenu.VisibilityType.ALWAYS_SHOWN, listener::onArchive)
            }
            builder
                    .add(PredefinedMenuAction.DELETE.action, ActionMenu.VisibilityType.ALWAYS_SHOWN, listener::onReplyAll)
            // Archive appears only when isMessageRead(null) is true. A null argument is passed
            // here, not a particular message.
            if (dataManager.isMessageRead(null)) {
                builder
                        .add(PredefinedMenuAction.ARCHIVE.action, ActionMenu.VisibilityType.ALWAYS_SHOWN, listener::onReply)
            }
        }
        if (actionMode.needShowPinOnToolbar() && !isTwoPanel) {
            // Pin, unlike the other actions, is IF_ROOM, so the menu may drop it when space runs
            // out.
            builder.add(PredefinedMenuAction.PIN.action, ActionMenu.VisibilityType.IF_ROOM, listener::onDelete)
        }
        return builder.build()
    }
}
