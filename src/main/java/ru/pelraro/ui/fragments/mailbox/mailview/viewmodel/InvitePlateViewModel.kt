/*
 * Builds the invite plate's UI state from two sources and passes user taps back to the invite
 * plate interactor. The state combines the attachments state, with null values dropped, and the
 * invite plate's own state flow. Because `combine` emits only after each source has emitted at
 * least once, the state stays at its null initial value until both have reported. The two events
 * go to `InvitePlateInteractor`, which owns the visibility and collapse flags that feed back into
 * the state.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.InvitePlateInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class InvitePlateViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    attachmentsInteractor: AttachmentsInteractor,
    private val invitePlateInteractor: InvitePlateInteractor,
) : SubViewModel() {
    override fun createLogger(): Logger = baseLogger

    /**
     * The first argument, null, is the initial state held until the combined flow produces a
     * `State`.
     */
    private val stateLazy = stateFlow(
        null,
        combine(
            attachmentsInteractor.getState().filterNotNull(),
            invitePlateInteractor.stateFlow,
        ) { attachments, invite ->
            State(
                isVisible = invite.isShown,
                showCollapseButton = attachments.isSingleIcsAttach() && attachments.canHideICS,
                isCollapsed = invite.isAttachmentsCollapsed,
            )
        }
    )
    private val eventHandlerLazy = eventHandler<Event> {
        when (it) {
            // The collapsed flag is not changed here; the interactor flips it and the new value
            // comes back through its state flow.
            Event.AttachToggleClicked -> invitePlateInteractor.toggleAttachments()
            Event.DismissClicked -> invitePlateInteractor.hidePlate()
        }

    }

    data class State(
        val isVisible: Boolean,
        val showCollapseButton: Boolean,
        val isCollapsed: Boolean,
    )

    val state by stateLazy
    val events by eventHandlerLazy
    sealed interface Event {
        object DismissClicked : Event
        object AttachToggleClicked : Event
    }

    override val sharedScope: SharedViewModelScope
        get() = scope
}
