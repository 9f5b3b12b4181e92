/*
 * Exposes stored sessions read-only, takes the current user from the first authorized session, and
 * registers observers that are notified with old and new session lists.
 */
package com.vk.superapp.sessionmanagment.api.domain.repository

import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.isReal
import com.vk.superapp.sessionmanagment.api.domain.Session

interface SessionReadOnlyRepository {

    val sessions: List<Session>

    val authorizedSessions: List<Session.Authorized>
        get() = sessions.filterIsInstance<Session.Authorized>()

    val currentAuthorizedSession: Session.Authorized?
        get() = authorizedSessions.getOrNull(0)

    /**
     * With no authorized session this falls back to UserId.DEFAULT, which isLoggedIn then checks
     * with isReal.
     */
    val currentUserId: UserId
        get() = currentAuthorizedSession?.userData?.userId ?: UserId.DEFAULT

    fun isLoggedIn(): Boolean = currentUserId.isReal()

    fun warmUp()

    fun addSessionsObserver(sessionsObserver: SessionsObserver)
    fun removeSessionsObserver(sessionsObserver: SessionsObserver)

    fun notifySessionsChanged(sessionsChangeData: SessionsChangeData)
}
