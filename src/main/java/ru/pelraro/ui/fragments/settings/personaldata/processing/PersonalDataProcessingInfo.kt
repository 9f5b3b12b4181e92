/*
 * Per-profile list row: a mailbox profile with three flags, passed as a list to showProfiles.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile

data class PersonalDataProcessingInfo(
    val mailboxProfile: MailboxProfile,
    val canSendPersonalData: Boolean,
    val canSendReceiveNewsletters: Boolean,
    val isAcceptReceiveNewsletters: Boolean
)
