/*
 * Exposes a channel of profile rows and one of load states, plus setters for a profile's
 * processing flag and its personal-data agreement.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.march.channel.DataChannel

interface PersonalDataProcessingInteractor {

    enum class Event {
        LOADING,
        READY,
        ERROR
    }

    fun getEventChannel(): DataChannel<List<PersonalDataProcessingInfo>>

    fun getStateChannel(): DataChannel<Event>

    fun setProcessingEnabled(profile: MailboxProfile, shouldProcess: Boolean)

    fun setPersonalDataAgreement(profile: MailboxProfile, agree: Boolean)
}
