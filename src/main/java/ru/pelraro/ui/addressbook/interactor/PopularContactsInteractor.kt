/*
 * Contract exposing a channel that publishes the current list of popular contacts.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.model.ContactViewState

interface PopularContactsInteractor {

    fun getPopularContactsChannel(): DataChannel<List<ContactViewState>>
}
