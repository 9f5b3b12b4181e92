/*
 * Builds the mail footer's state by combining message content, unsubscribe availability and
 * system-contact status into one State held in stateFlow. Whenever any of the three sources emits,
 * a fresh State is built: contact metadata is parsed from the content, and the footer mode is
 * picked by selectFooterState. Until every source has emitted at least once, combine produces
 * nothing, so stateFlow keeps the default State.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MetaContact
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.MailFooterState
import javax.inject.Inject

@ViewModelScoped
class FooterInteractor @Inject constructor(
    scope: SharedViewModelScope,
    contentInteractor: MessageContentInteractor,
    systemContactsInteractor: SystemContactsInteractor,
    unsubscribeAvailableInteractor: UnsubscribeAvailableInteractor
) {

    val stateFlow = MutableStateFlow(State())

    init {
        // A null unsubscribe state counts as not visible, and metaContact is parsed only when both
        // the content and its contactMeta are non-null.
        scope.collect(
            combine(
                contentInteractor.state,
                unsubscribeAvailableInteractor.state,
                systemContactsInteractor.state
            ) { messageState, unsubscribeState, contactsState ->
                val metaContact = messageState.content?.contactMeta?.let { MetaContact.parse(it) }
                State(
                    isNewContact = contactsState.isNewContact,
                    metaContact = metaContact,
                    content = messageState.content,
                    allowedFooterState = selectFooterState(
                        canUnsubscribe = unsubscribeState?.visible == true,
                        canAddNewContact = contactsState.canAddNewContact
                    )
                )
            }
        ) { state -> stateFlow.update { state } }
    }

    /**
     * Unsubscribe takes priority over adding a contact: with both flags true the result is
     * UNSUBSCRIBE, with only canAddNewContact true it is ADD_CONTACT, and otherwise it is
     * DISABLED.
     */
    private fun selectFooterState(canUnsubscribe: Boolean, canAddNewContact: Boolean): MailFooterState {
        return when {
            canUnsubscribe -> MailFooterState.UNSUBSCRIBE
            canAddNewContact -> MailFooterState.ADD_CONTACT
            else -> MailFooterState.DISABLED
        }
    }

    data class State(
        val isNewContact: Boolean = false,
        val metaContact: MetaContact? = null,
        val content: MailMessageContent? = null,
        val allowedFooterState: MailFooterState = MailFooterState.DISABLED
    )
}
