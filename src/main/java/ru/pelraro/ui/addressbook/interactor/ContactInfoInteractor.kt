package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState

/**
 * Exposes the data channels for the contact details screen, plus actions to save, reload or clear
 * the shown contact.
 */
interface ContactInfoInteractor {
    data class FilterWindowState(
        val login: String,
        val email: String
    )

    data class LastSeenState(
        val lastSeenInfo: LastSeenViewState
    )

    data class SaveContactEvent(
        val contactInfo: ContactInfo
    )

    /** The contact that was saved. */
    val dataChannel: DataChannel<SaveContactEvent>
    val contactInfoChannel: DataChannel<List<AdditionalInfoItem>>
    fun saveContact(contactInfo: ContactInfo)
    fun clearContactInfo()
    /** Person options offered once the contact is saved. */
    val saveResultChannel: DataChannel<List<PersonOptionItem>>
    fun reloadContactInfo()
    /** The actions available for the contact. */
    val filterWindowChannel: DataChannel<List<Action>>
    val contactsChannel: DataChannel<LastSeenState>
    /** Requests to open the filter window. */
    val lastSeenChannel: DataChannel<FilterWindowState>
    /**
     * true mutes notifications, false unmutes them.
     */
    fun setNotificationsMuted(shouldMute: Boolean)
}
