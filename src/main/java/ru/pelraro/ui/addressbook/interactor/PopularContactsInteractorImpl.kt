/*
 * Turns the most-priority contacts stream into a capped list of popular contacts that excludes the
 * signed-in account. When enabled by config, init asks the upstream interactor for one contact
 * more than needed. On each update it maps the contacts, filters out the current user, trims the
 * list to the configured amount, posts it and reports analytics. When disabled, nothing is
 * subscribed and this class posts nothing to the channel.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.domain.Contact
import ru.pelraro.interactor.MostPriorityContactsInteractor
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.util.log.Log

internal class PopularContactsInteractorImpl(
    mostPriorityContactsInteractor: MostPriorityContactsInteractor,
    private val config: Configuration.PopularContactSectionConfig,
    private val analytics: MailAppAnalytics
) : Interactor(), PopularContactsInteractor {

    private val popularContactsChannel = createDataChannel<List<ContactViewState>>()

    init {
        if (config.isEnabled && config.contactsAmount > 0) {
            LOG.d("init")

            // The extra slot covers the current user being among the results. For example, amount
            // 5 asks for 6; after filtering, either 5 remain or the 6th is dropped.
            mostPriorityContactsInteractor.setMaxContactsCount(config.contactsAmount + 1)

            mostPriorityContactsInteractor.getContactsChannel().observe { state ->
                val contacts = filterOutCurrentUser(
                    state.contacts.map(::toContactViewState),
                    state.account
                ).let { filteredContacts ->
                    if (config.contactsAmount < filteredContacts.size) {
                        // Removes just one entry, which is enough as long as the upstream honours
                        // the amount + 1 cap.
                        filteredContacts.dropLast(1)
                    } else {
                        filteredContacts
                    }
                }

                // An empty list is still posted, so observers can clear a previously shown
                // section.
                getPopularContactsChannel().postValue(contacts)

                if (contacts.isNotEmpty()) {
                    // Reports the configured amount alongside the number actually shown, which can
                    // be smaller.
                    analytics.onPopularContactsShowed(config.contactsAmount, contacts.size)
                }
            }
        }
    }

    override fun getPopularContactsChannel(): DataChannel<List<ContactViewState>> = popularContactsChannel

    private fun filterOutCurrentUser(
        contacts: List<ContactViewState>,
        currentUser: String
    ): List<ContactViewState> = contacts.filter { contactViewState ->
        contactViewState.contact.email != currentUser
    }

    /**
     * Only display name and email are copied; every other Contact field keeps its default.
     */
    private fun toContactViewState(model: ContactModel): ContactViewState = Contact().apply {
        displayName = model.displayName
        email = model.email
    }.let(::ContactViewState)

    companion object {

        private val LOG = Log.getLog(PopularContactsInteractorImpl::class.java.simpleName)
    }
}
