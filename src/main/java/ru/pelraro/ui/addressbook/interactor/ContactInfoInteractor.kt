package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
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

    fun getDataChannel(): DataChannel
    fun getContactInfoChannel(): DataChannel
    fun saveContact(contactInfo: ContactInfo)
    fun clearContactInfo()
    fun getSaveResultChannel(): DataChannel
    fun reloadContactInfo()
    fun getFilterWindowChannel(): DataChannel
    fun getContactsChannel(): DataChannel
    fun getLastSeenChannel(): DataChannel
    /**
     * true mutes notifications, false unmutes them.
     */
    fun setNotificationsMuted(shouldMute: Boolean)
}
