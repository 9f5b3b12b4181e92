/*
 * Declares how a mailbox user's consent settings are changed. Two suspend operations take the
 * profile, the new flag and handlers for access and network errors, and return a Boolean. A third
 * operation is callback-based and keyed by login.
 */
package ru.pelraro.logic.personaldata

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager

interface PersonalDataProcessingManager {
    suspend fun setAgreeReceiveNewsletters(
        mailboxProfile: MailboxProfile,
        shouldReceive: Boolean,
        accessErrorExceptionHandler: AccessErrorExceptionHandler,
        netErrorExceptionHandler: AccessNetworkErrorHandler
    ): Boolean
    suspend fun setDenyPersonalDataProcessing(
        mailboxProfile: MailboxProfile,
        shouldProcess: Boolean,
        accessErrorExceptionHandler: AccessErrorExceptionHandler,
        netErrorExceptionHandler: AccessNetworkErrorHandler
    ): Boolean
    /**
     * Identifies the mailbox by a login string rather than a MailboxProfile and reports only
     * through the optional callback.
     */
    fun setPersonalDataAccepted(
        accessCallBackHolder: AccessCallBackHolder,
        login: String,
        accepted: Boolean,
        callback: DataManager.Callback<*>?,
    )
}
