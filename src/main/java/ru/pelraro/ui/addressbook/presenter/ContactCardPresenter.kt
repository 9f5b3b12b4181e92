/*
 * Declares the contract between a contact card screen and its presenter. The presenter receives
 * taps on main info items, person options and actions. In turn, it drives the View through the
 * show, copy, compose, call and dial callbacks declared here.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem

interface ContactCardPresenter {
    fun onMainInfoClick(mainInfoItem: MainInfoItem)
    fun onPersonOptionClick(personOptionItem: PersonOptionItem)
    fun onActionClick(action: Action)

    /**
     * Implemented by the screen. The paired show and showNo methods let the presenter render
     * either a non-empty list or an empty state.
     */
    interface View {
        fun showContact(contact: ContactInfo)
        fun showMailOption()
        fun showPhoneOptions(phone: String)
        fun showAdditionalInfo(infos: List<AdditionalInfoItem>)
        fun showNoAdditionalInfo()
        fun showPersonOptions(infos: List<PersonOptionItem>)
        fun showNoPersonOptions()
        fun showLastSeen(lastSeenInfo: LastSeenViewState?)
        fun showTitle(fullName: String)
        fun showCopiedPhone(phone: String)
        fun copyEmail(email: String)
        fun composeEmailTo(full: String)
        // lastSeenInfo is nullable, so a call can be requested before any last-seen state has been
        // received.
        fun callContact(withVideo: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenViewState?)
        fun dialPhone(phone: String)
        fun showLetters(email: String)
        fun showFiles(email: String)
        fun showMoreOptions()
        fun showFilterWindow(accountName: String, email: String)
        fun showActions(actions: List<Action>)
    }
}
