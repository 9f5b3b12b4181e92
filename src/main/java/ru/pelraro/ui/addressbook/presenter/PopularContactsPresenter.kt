/*
 * Declares the view callback that receives popular contacts to display.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.model.ContactViewState

interface PopularContactsPresenter {
    interface View {
        fun showPopularContacts(contacts: List<ContactViewState>)
    }
}
