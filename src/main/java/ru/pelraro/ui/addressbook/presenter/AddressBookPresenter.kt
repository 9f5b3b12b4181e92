/*
 * Sets out the address book screen's contract in three parts: the presenter's entry points, the
 * View it drives, and a PermissionsDelegate it queries. The presenter reads the lifecycle owner
 * from the View and then pushes progress, empty or loading states, contact lists and display flags
 * back through it.
 */
package ru.pelraro.ui.addressbook.presenter

import androidx.lifecycle.LifecycleOwner
import ru.pelraro.domain.Contact
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.model.SystemContactItem

interface AddressBookPresenter {

    /**
     * Callbacks the presenter invokes; getLifecycleOwner also gives the scope the presenter's
     * coroutines run in.
     */
    interface View {
        fun showProgress()
        fun hideProgress()
        fun showEmptyState()
        fun showLoadingState()
        fun openSearch()

        /**
         * Receives the display flags and account data in one call, so the view can lay out the
         * screen before any contacts arrive.
         */
        fun showViewState(
            accounts: Set<String>,
            callableDomains: Set<String>,
            isEmailToMyselfSuggestionConfigEnabled: Boolean,
            isShowEmailLineInAddressBook: Boolean,
            isWithLastSeenInfo: Boolean,
            isWithCallsPromoPlate: Boolean,
        )

        fun showLastSeen(contacts: List<ContactViewState>)
        fun showContacts(contacts: List<ContactViewState>)
        fun showBirthdayContacts(contacts: List<SystemContactItem>)
        fun getLifecycleOwner(): LifecycleOwner
    }

    /**
     * Lets the presenter check runtime permissions without depending on an Android component.
     */
    interface PermissionsDelegate {
        fun hasPermission(permission: Permission): Boolean
    }

    fun updateContactList()
    fun saveContacts(contacts: List<Contact>)
    fun onSearchClicked()
    fun onBirthdayClick(phone: String?, name: String?)
}
