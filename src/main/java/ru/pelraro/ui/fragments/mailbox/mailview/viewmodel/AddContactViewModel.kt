/*
 * Turns a cancelled add-contact result into a request to the system contacts interactor to check
 * again whether the contact is in the address book.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.SystemContactsInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class AddContactViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val systemContactsInteractor: SystemContactsInteractor,
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope
        get() = scope

    override fun createLogger(): Logger = baseLogger

    sealed interface Event {
        object AddContactCancelledResult : Event
    }

    /**
     * The equality test works because AddContactCancelledResult is a singleton object, and the
     * handler ignores any other Event.
     */
    val clickHandler: (Event) -> Unit by eventHandler<Event> {
        if (it == Event.AddContactCancelledResult) {
            systemContactsInteractor.checkContactInAddressBook()
        }
    }
}
