/*
 * Declares the address-book contract. Callers trigger loading, refreshing, replacing contacts,
 * last-seen lookups and authority changes through methods, and receive the results through
 * DataChannels and a Flow. The nested classes are the payloads those outputs carry.
 */
package ru.pelraro.ui.addressbook.interactor

import kotlinx.coroutines.flow.Flow
import ru.pelraro.domain.Contact
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.march.channel.DataChannel

interface AddressBookInteractor {

    /** Last-seen info of the shown contacts. */
    val contactsChannel: DataChannel<LastSeenState>
    /** Progress of loading the contacts from the cache. */
    val cachedContactsChannel: DataChannel<ProgressState>
    fun refreshContacts()

    /**
     * Both parameters have defaults, so a bare loadContacts() passes limit 0 and isFirstLoad
     * false.
     */
    fun loadContacts(limit: Int = 0, isFirstLoad: Boolean = false)
    fun reloadContacts()
    fun setContacts(contacts: List<Contact>)

    /** Fetches last-seen info for the given rows and posts the refreshed rows on contactsChannel. */
    fun loadUsersLastSeenInfo(contacts: List<ContactViewState>)
    val networkContactsChannel: DataChannel<ViewState>

    val lastSeenFlow: Flow<ContactsState>

    fun onAuthorityChanged(authority: String)

    /**
     * Sealed, so a collector of lastSeenFlow can exhaustively tell cached rows from network rows.
     */
    sealed class ContactsState {
        data class CacheState(val contacts: List<ContactViewState>) : ContactsState()
        data class NetworkState(val contacts: List<ContactViewState>) : ContactsState()
    }

    data class LastSeenState(val contacts: List<ContactViewState>)

    sealed class ProgressState {
        /**
         * Both states are singleton objects, so a when over ProgressState needs no else branch.
         */
        object ShowProgress : ProgressState()
        object DismissProgress : ProgressState()
    }

    /**
     * Bundles the account set and feature flags posted on networkContactsChannel. As a data class,
     * two instances with equal values compare equal.
     */
    data class ViewState(
        val accounts: Set<String>,
        val callableDomains: Set<String>,
        val isEmailToMyselfSuggestionEnabled: Boolean,
        val isShowEmailLineInAddressBook: Boolean,
        val isWithLastSeenInfo: Boolean,
        val isWithCallsPromoPlate: Boolean
    )

    private companion object {}
}
