/*
 * Drives the mail view footer by merging the footer interactor's state with header info into one
 * state flow and routing footer clicks to interactors. Adding a contact reads the current contact
 * from the footer interactor and, only if READ_CONTACTS is granted, emits an insert-or-edit intent
 * as a one-shot effect on events. Returning from that screen asks the contacts interactor to check
 * the address book again. The logger and shared scope passed in are handed back to the
 * SubViewModel base through its overrides.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MetaContact
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.mailbox.MailFooterState
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.FooterInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.SystemContactsInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class FooterViewModel @Inject constructor(
    private val baseLogger: Logger,
    private val scope: SharedViewModelScope,
    private val footerInteractor: FooterInteractor,
    @ApplicationContext private val context: Context,
    private val operationInteractor: MessageOperationInteractor,
    headerInteractor: HeaderInfoInteractor,
    systemContactsInteractor: SystemContactsInteractor,
) : SubViewModel() {
    /**
     * With its defaults (all nulls, DISABLED), this is the value state holds until the combined
     * flows emit.
     */
    data class FooterState(
        val metaContact: MetaContact? = null,
        val content: MailMessageContent? = null,
        val type: MailFooterState = MailFooterState.DISABLED,
        val isNewContact: Boolean? = null,
        val headerInfo: HeaderInfo? = null
    )

    sealed interface Event {
        object OnClickAddContact: Event
        object OnReturnFromAddContactScreen: Event
        object OnClickUnsubscribe: Event
    }

    sealed interface Effect {
        data class PermissionsRequested(val intent: Intent, val code: RequestCode) : Effect
    }

    /**
     * combine emits only after both footer state and header info have produced a value;
     * allowedFooterState becomes the type field.
     */
    val state: StateFlow<FooterState> by stateFlow(
        FooterState(),
        footerInteractor.stateFlow.combine(
            headerInteractor.headerInfoFlow
        ) { state, headerInfo ->
            FooterState(
                state.metaContact,
                state.content,
                state.allowedFooterState,
                state.isNewContact,
                headerInfo)
        }
    )

    val handler by eventHandler<Event> { event ->
        when(event) {
            Event.OnClickAddContact -> {
                launch {
                    // Takes the contact from the interactor's current value at click time rather
                    // than from the combined state.
                    launchAddContact(footerInteractor.stateFlow.value.metaContact)
                }
            }

            Event.OnReturnFromAddContactScreen -> {
                // Called directly in the handler, not inside launch, unlike the other two events.
                systemContactsInteractor.checkContactInAddressBook()
            }

            Event.OnClickUnsubscribe -> {
                launch {
                    operationInteractor.unsubscribe()
                }
            }
        }
    }

    val events: MutableEventFlow<Effect> by sideEffect<Effect>()

    /**
     * Emits nothing when metaContact is null or READ_CONTACTS is not granted, so the click then
     * has no visible result.
     */
    private suspend fun launchAddContact(metaContact: MetaContact?) {
        metaContact?.let {
            if (Permission.READ_CONTACTS.isGranted(context)) {
                val intent = Intent(
                    Intent.ACTION_INSERT_OR_EDIT)
                intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
                // Email is always put, even if empty, while name and phone below are added only
                // when neither null nor empty.
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, metaContact.email)
                if (!TextUtils.isEmpty(metaContact.name)) {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, metaContact.name)
                }
                if (!TextUtils.isEmpty(metaContact.phone)) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, metaContact.phone)
                }
                // Return to the app once the contact has been saved
                intent.putExtra("finishActivityOnSaveCompleted", true)
                // emit is a suspend call, which is why launchAddContact is suspend and runs inside
                // launch; collectors of events receive the intent together with
                // RequestCode.ADD_CONTACT.
                events.emit(
                    Effect.PermissionsRequested(
                        intent,
                        RequestCode.ADD_CONTACT
                    )
                )
            }
        }
    }

    /**
     * Both overrides return the injected instances, so the base class shares this logger and
     * scope.
     */
    override fun createLogger(): Logger = baseLogger
    override val sharedScope: SharedViewModelScope
        get() = scope
}
