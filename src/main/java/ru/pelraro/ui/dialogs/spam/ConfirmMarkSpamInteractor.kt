/*
 * Defines the contract between the confirm-spam view model and its logic: stateFlow reports
 * whether work is running, and eventFlow carries the outcome of a markSpam call as one of the
 * Event cases.
 */
package ru.pelraro.ui.dialogs.spam

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

interface ConfirmMarkSpamInteractor {
    val stateFlow: MutableStateFlow<Boolean>
    val eventFlow: MutableEventFlow<Event>
    fun attachAccessor(accessor: InteractorAccessInvoker)
    fun markSpam(
        factory: EditorFactory,
        shouldShowRemoveDialog: Boolean,
        undoStringProvider: UndoStringProvider,
        listener: UndoPreparedListener,
    )

    /**
     * Outcomes of markSpam: Exit ends the flow, ShowSpamDialog carries a follow-up dialog to
     * display, and SubmitUndoableSpamOperation carries the inputs needed to run the operation
     * without any dialog.
     */
    sealed class Event {
        object Exit: Event()
        data class ShowSpamDialog(val spamDialog: SpamDialog) : Event()
        data class SubmitUndoableSpamOperation(
            val factory: EditorFactory,
            val undoStringProvider: UndoStringProvider,
            val listener: UndoPreparedListener,
        ) : Event()
    }
}
