package com.vk.superapp.sessionmanagment.api.domain.interactor

import com.vk.dto.common.id.UserId
import com.vk.superapp.sessionmanagment.api.domain.Session

/**
 * What a change of the session list amounts to, as [SessionsChangeDataReducer] reads it.
 */
internal sealed class SessionsChangeReductionResult {
    /** The account [userId] logged out. */
    data class Logout(val userId: UserId) : SessionsChangeReductionResult()

    /** The account [userId] was added. */
    data class Added(val userId: UserId) : SessionsChangeReductionResult()

    /** The current account changed from [oldSession] to [newSession]. */
    data class SessionsSwitch(
        val oldSession: Session.Authorized,
        val newSession: Session.Authorized,
    ) : SessionsChangeReductionResult()

    /** Nothing of the above. */
    object Default : SessionsChangeReductionResult()
}
