/*
 * Turns new-actions events into MailAppAnalytics calls. Each action type has its own click or
 * shown event. The three context strings set at construction go with every action event. The
 * contact, self-email and dialog events send only fromApp, and the contacts-updated event sends no
 * context at all.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType

internal class NewActionsAnalytics(
    private val analytics: MailAppAnalytics,
    private val fromApp: String,
    private val orderActions: String,
    private val highlightedAction: String
) {
    /**
     * Has one branch for each of the seven listed types, and each calls a separate click event
     * with the same three context values. TO_MYSELF maps to the "from actions" variant, which is
     * separate from trackEmailToMyselfClicked.
     */
    fun trackClick(action: ActionType) {
        when (action) {
            ActionType.CREATE_EMAIL -> analytics.onNewActionsCreateEmailClicked(fromApp, orderActions, highlightedAction)
            ActionType.DICTATE_EMAIL -> analytics.onNewActionsDictateEmailClicked(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_CALL -> analytics.onNewActionsCreateCallClicked(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_EVENT -> analytics.onNewActionsCreateEventClicked(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_TASK -> analytics.onNewActionsCreateTaskClicked(fromApp, orderActions, highlightedAction)
            ActionType.TO_MYSELF -> analytics.onNewActionsEmailToMyselfClickedFromActions(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_NOTE -> analytics.onNewActionsCreateNoteClicked(fromApp, orderActions, highlightedAction)
        }
    }

    /**
     * Only six types send a shown event; any other type, CREATE_NOTE for example, falls to the
     * empty else branch and nothing is recorded.
     */
    fun trackShown(action: ActionType) {
        when (action) {
            ActionType.CREATE_EMAIL -> analytics.onNewActionsCreateEmailShown(fromApp, orderActions, highlightedAction)
            ActionType.DICTATE_EMAIL -> analytics.onNewActionsDictateEmailShown(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_CALL -> analytics.onNewActionsCreateCallShown(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_EVENT -> analytics.onNewActionsCreateEventShown(fromApp, orderActions, highlightedAction)
            ActionType.CREATE_TASK -> analytics.onNewActionsCreateTaskShown(fromApp, orderActions, highlightedAction)
            ActionType.TO_MYSELF -> analytics.onNewActionsEmailToMyselfShown(fromApp, orderActions, highlightedAction)
            else -> {}
        }
    }

    fun trackAllContactsClicked() {
        analytics.onNewActionsAllContactsClicked(fromApp)
    }

    /**
     * Passes the position through unchanged, followed by fromApp.
     */
    fun trackContactClicked(position: Int) {
        analytics.onNewActionsContactClicked(position, fromApp)
    }

    fun trackContactsUpdated() {
        analytics.onNewActionsContactsUpdated()
    }

    fun trackEmailToMyselfClicked() {
        analytics.onNewActionsEmailToMyselfClicked(fromApp)
    }

    fun trackDialogShown() {
        analytics.onNewActionsDialogShown(fromApp)
    }
}
