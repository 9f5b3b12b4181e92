/*
 * Handles address book actions by opening a contact card or starting a call. For a selection, it
 * loads the contact's addresses asynchronously and then opens the card for the first loaded
 * address. Calls go straight to the calls screen.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.card.GenderNameResolver
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.log.Log

/**
 * Being an object that implements Serializable, it can be put into fragment arguments and carries
 * no per-instance state.
 */
object BrowseContactAddressBookListener : SerializableAddressBookListener {

    private val log = Log.getLog("BrowseContactAddressBookListener")

    /**
     * Intentionally does nothing in this mode.
     */
    override fun onMailToMyselfClicked() {
    }

    override fun onContactSelected(contact: ContactViewState, activity: Activity?) {
        if (activity == null) {
            log.e("Unable to show contact info: activity is null")
            return
        }
        val manager = CommonDataManager.from(activity.applicationContext)
        // Only AddressViewModel entries from the loaded result are kept; a null result stays null.
        manager.loadAddresses(contact.contact.email) {
            onAddressesLoaded(activity, contact, it?.filterIsInstance<AddressViewModel>())
        }
    }

    override fun onCallContact(contact: ContactViewState, activity: Activity?) {
        // Needs a FragmentActivity; any other activity or a null one results in no call.
        if (activity is FragmentActivity) {
            CallsActivity.startCall(activity, contact.contact.email, contact.contact.displayName,
                    "address_book", contact.lastSeenState?.status, contact.lastSeenState?.client?.name)
        }
    }

    private fun onAddressesLoaded(activity: Activity, contact: ContactViewState, addresses: List<AddressViewModel>?) {
        // A null or empty address list is logged, and no card opens.
        if (addresses == null || addresses.isEmpty()) {
            log.e("Unable to show contact info: no addresses loaded")
            return
        }
        // If several addresses load, for example [a, b], only a is used.
        openContactCard(activity, contact, addresses[0])
    }

    private fun openContactCard(activity: Activity, contact: ContactViewState, address: AddressViewModel) {
        val info = ContactInfo(contact.contact.displayName, address.email)
        info.full = address.rfc822Token
        info.isMuted = address.isMuted
        info.fillInfoBy(GenderNameResolver(activity), contact.contact)
        // The card receives the filled ContactInfo plus a source marker of AddressBook.
        activity.startActivity(Intent(activity, ContactActivity::class.java).apply {
            putExtra("contactInfo", info)
            putExtra("from", "AddressBook")
        })
    }
}
