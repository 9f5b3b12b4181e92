/*
 * Wraps the address-book interactor so that contact view states from the parent class become one
 * state per phone number, each keeping its original last-seen state. All injected dependencies go
 * to the parent, and contact loading is switched to sender contacts.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactViewState

class SelectPhoneInteractorImpl(
    private val contactDataManager: ContactDataManager,
    dataManager: DataManager,
    featureSupportProvider: FeatureSupportProvider,
    lastSeenManager: LastSeenManager,
    executor: CoroutineExecutor,
    configuration: Configuration
) : AddressBookInteractorImpl(
    dataManager,
    lastSeenManager,
    executor,
    contactDataManager,
    configuration,
    featureSupportProvider
) {
    // Splits every contact into one entry per phone number
    override suspend fun getActualContactViewStates(): List<ContactViewState> {
        // The parent builds the full list first, so any filtering or ordering it applies carries
        // through to the split result.
        val actualContactViewStates = super.getActualContactViewStates()
        // Example: contacts A with three phones and B with one give four states. A contact with no
        // phones produces no entry.
        return actualContactViewStates.flatMap { state ->
            state.contact.phones.map { phone ->
                val flatten = state.contact.copy()
                // The phone list is set on the copy, not on state.contact, so each result's
                // contact holds only its own single phone.
                flatten.setPhones(listOf(phone))
                ContactViewState(
                    contact = flatten,
                    lastSeenState = state.lastSeenState
                )
            }
        }
    }

    /**
     * Contacts for this screen come from contactDataManager.loadSenderContacts rather than the
     * parent's page loading.
     */
    override suspend fun loadContactsPage(limit: Int) = contactDataManager.loadSenderContacts()
}
