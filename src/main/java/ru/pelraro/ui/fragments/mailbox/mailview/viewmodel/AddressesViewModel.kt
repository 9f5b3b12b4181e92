/*
 * Drives the address header of a mail view. It merges the addresses interactor's lists and toggle
 * flag with message-content state into one State, rebuilt whenever either source emits. It maps
 * each user Event to an interactor call, an analytics call, a navigation effect or a clipboard
 * effect. Handlers that emit effects or call the interactor's mute change run inside launch; the
 * toggle and long-tap cases call the interactor directly.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import com.my.mail.R
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.fragments.mailbox.LetterViewType
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.log.Logger

@ViewModelScoped
class AddressesViewModel @Inject constructor(
    override val sharedScope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val analytics: MailAppAnalytics,
    private val addressesInteractor: AddressesInteractor,
    contentInteractor: MessageContentInteractor,
    private val navigationViewModel: NavigationViewModel,
    private val clipboardViewModel: ClipboardViewModel
) : SubViewModel() {

    /**
     * The defaults give an empty header with details unchecked and disabled and the layout shown,
     * until the combined flow first emits.
     */
    data class State(
        val to: List<AddressViewModel> = emptyList(),
        val from: List<AddressViewModel> = emptyList(),
        val cc: List<AddressViewModel> = emptyList(),
        val isDetailsChecked: Boolean = false,
        val isDetailsEnabled: Boolean = false,
        val isHideLayout: Boolean = false
    )

    /**
     * A missing type in addressesMap becomes an empty list through orEmpty, so a letter with no CC
     * entry yields cc = []. Details can be enabled only when the content state reports isSuccess.
     * The layout is hidden when there is no folder access: hasFolderAccess = false gives
     * isHideLayout = true.
     */
    val state by stateFlow(
        State(),
        combine(
            addressesInteractor.stateFlow,
            contentInteractor.state
        ) { addressesState, messageContentState ->
            State(
                to = addressesState.addressesMap[LetterViewType.TO].orEmpty(),
                from = addressesState.addressesMap[LetterViewType.FROM].orEmpty(),
                cc = addressesState.addressesMap[LetterViewType.CC].orEmpty(),
                isDetailsChecked = addressesState.isToggleChecked,
                isDetailsEnabled = messageContentState.isSuccess,
                isHideLayout = !messageContentState.hasFolderAccess
            )
        }
    )

    interface Event {
        data class DetailsToggleChecked(val isChecked: Boolean) : Event
        data class AddressBubbleClicked(val address: AddressViewModel) : Event

        object AddressBubbleLongClicked : Event

        data class CopyEmailClicked(val email: String) : Event

        data class SendMailClicked(val rfc822Token: String) : Event

        data class AddressSearchClicked(val email: String) : Event

        data class AddressMuteClick(val email: String, val needMute: Boolean) : Event
    }

    override fun createLogger(): Logger = baseLogger

    /**
     * Every branch ends in the interactor, analytics, navigationViewModel or clipboardViewModel,
     * and none writes State directly, so the UI sees changes only through the interactor flows
     * behind state.
     */
    val handler by eventHandler<Event> { event ->
        when (event) {
            is Event.DetailsToggleChecked -> {
                addressesInteractor.setToggleChecked(event.isChecked)
            }
            is Event.AddressBubbleClicked -> {
                launch {
                    addressesInteractor.trackAction("contactTap")
                    // Copies name, email, rfc822Token and isMuted from the tapped bubble, with
                    // null in the third position, and passes the result to the contact-info
                    // screen.
                    val contact = with(event.address) { ContactInfo(name, email, null, rfc822Token, isMuted) }
                    navigationViewModel.events.emit(NavigationViewModel.Effect.OpenContactInfo(contact))
                }
            }
            // A long tap is only tracked and opens nothing.
            Event.AddressBubbleLongClicked -> {
                addressesInteractor.trackAction("contactLongTap")
            }
            is Event.CopyEmailClicked -> {
                launch {
                    // The copy effect carries the clip label resource, the copied email and the
                    // toast message resource, in that order.
                    clipboardViewModel.getEventFlow().emit(
                        ClipboardViewModel.CopyEffect(
                            R.string.clipboard_label_email,
                            event.email,
                            R.string.copied_to_clipboard_toast_email
                        )
                    )
                }
            }
            is Event.SendMailClicked -> {
                launch {
                    navigationViewModel.events.emit(NavigationViewModel.Effect.OpenSendMessage(event.rfc822Token))
                }
            }
            is Event.AddressSearchClicked -> {
                launch {
                    navigationViewModel.events.emit(NavigationViewModel.Effect.OpenSearchEmail(event.email))
                }
            }
            is Event.AddressMuteClick -> {
                // The analytics event is tagged "menu" and is sent before the interactor call,
                // with the same needMute flag.
                launch {
                    analytics.contactNotificationAction("menu", event.needMute)
                    addressesInteractor.changeAddressMuteState(event.email, event.needMute)
                }
            }
        }
    }
}
