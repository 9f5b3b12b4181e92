/*
 * Turns moderation clicks into message operations: the handler receives an Event and, inside a
 * coroutine it launches, calls moveToInbox or spam on the operation interactor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ParentModerateViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val operationInteractor: MessageOperationInteractor,
) : SubViewModel() {
    override val sharedScope: SharedViewModelScope
        get() = scope
    override fun createLogger() = baseLogger

    val handler by eventHandler<Event> { event ->
        launch {
            // Event is a plain interface, not sealed, so an Event implemented elsewhere matches
            // neither branch and nothing is called.
            when (event) {
                Event.MoveToInboxClicked -> operationInteractor.moveToInbox()
                Event.SpamClicked -> operationInteractor.spam()
            }
        }
    }

    interface Event {
        object MoveToInboxClicked : Event
        object SpamClicked : Event
    }

}
