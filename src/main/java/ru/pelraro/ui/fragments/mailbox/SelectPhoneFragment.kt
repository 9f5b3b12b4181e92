/*
 * Lists address-book contacts for choosing a phone number. The fragment builds an address book
 * adapter that fills the slot read through getEmail with the contact's normalized first phone
 * number. It creates its presenter through the injected presenter factory.
 */
package ru.pelraro.ui.fragments.mailbox

import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.domain.Contact
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.addressbook.adapters.AddressBookAdapter
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.PhoneUtils

@AndroidEntryPoint
class SelectPhoneFragment: Hilt_SelectPhoneFragment() {

    /**
     * Must be assigned before it is first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: AddressBookPresenter

    companion object {
        @JvmStatic
        fun newInstance() = SelectPhoneFragment()
    }

    override fun createAddressBookAdapter(accounts: Set<String>, callableDomains: Set<String>): AddressBookAdapter {
        // The image loader and last-seen manager are looked up through the Locator for the current
        // context, so this must run while the fragment is attached, because requireActivity and
        // requireContext throw otherwise.
        return object : AddressBookAdapter(requireActivity(), Locator.from(requireContext()).locate(ImageLoaderRepository::class.java), Locator.from(requireContext()).locate(LastSeenManager::class.java), accounts, addressBookListener) {
            // Shows the contact's first phone number, or nothing when it has none
            override fun getEmail(contact: Contact): String = if (contact.phones.isNotEmpty()) PhoneUtils.normalizePhone(contact.phones.first().phoneNumber) else ""
        }
    }

    override fun createPresenter(): AddressBookPresenter = presenterFactory.createAddressBookPresenterV2(this, permissionsDelegate)
}
