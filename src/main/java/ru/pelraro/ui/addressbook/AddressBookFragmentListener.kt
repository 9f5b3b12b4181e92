package ru.pelraro.ui.addressbook

import android.app.Activity
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * Receives the actions on the address book rows: picking a contact, calling it, and the
 * "write to myself" row.
 */
interface AddressBookFragmentListener {
    fun onContactSelected(contact: ContactViewState, activity: Activity?)

    fun onCallContact(contact: ContactViewState, activity: Activity?)

    fun onMailToMyselfClicked()
}
