/*
 * Connects a popular-contacts presenter to the address book adapter: createPresenter builds the
 * presenter with this delegate as its view, and each contact list the presenter pushes back
 * replaces the adapter's contents.
 */
package ru.pelraro.ui.addressbook.popular

import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.addressbook.adapters.AddressBookAdapter
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenter

internal class PopularContactsDelegate(
    private val presenterFactory: PresenterFactory,
    private val adapter: AddressBookAdapter,
) : PopularContactsPresenter.View {

    /**
     * Stays unset until createPresenter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PopularContactsPresenter

    fun createPresenter() {
        presenter = presenterFactory.createPopularContactsPresenter(this)
    }

    override fun showPopularContacts(contacts: List<ContactViewState>) {
        adapter.setContacts(contacts)
    }
}
