/*
 * Keeps the invite plate's visibility and its attachment collapse state in one flow; each method
 * rewrites one field through update and leaves the other untouched.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation
import ru.pelraro.ui.fragments.mailbox.mutations.PlateInviteViewMutation

@ViewModelScoped
class InvitePlateInteractor @Inject constructor() {

    val stateFlow = MutableStateFlow(State())

    /**
     * Flips the flag, so two calls in a row restore the original value.
     */
    fun toggleAttachments() {
        stateFlow.update { it.copy(isAttachmentsCollapsed = !it.isAttachmentsCollapsed) }
    }

    fun hidePlate() {
        stateFlow.update { it.copy(isAttachmentsCollapsed = false) }
    }

    fun applyMutation(mutation: Mutation?) {
        // Any mutation that is not a PlateInviteViewMutation, or none, hides the plate.
        val isVisible = mutation is PlateInviteViewMutation && mutation.isInviteAvailable()
        stateFlow.update { it.copy(isShown = isVisible) }
    }

    /**
     * Starts with the plate hidden and attachments collapsed; hidePlate sets
     * isAttachmentsCollapsed to false and does not change isShown.
     */
    data class State(
        val isShown: Boolean = false,
        val isAttachmentsCollapsed: Boolean = true
    )
}
