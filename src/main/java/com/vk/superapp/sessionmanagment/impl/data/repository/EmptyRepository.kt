/*
 * Implements both the read and the write side of the session repository with empty bodies, so
 * every call succeeds and leaves nothing behind.
 */
package com.vk.superapp.sessionmanagment.impl.data.repository

import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionReadOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionWriteOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsChangeData
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsObserver

/**
 * The repository of a disabled session management: holds no session, drops writes, tells no observer.
 */
internal class EmptyRepository : SessionReadOnlyRepository, SessionWriteOnlyRepository {

    /**
     * Fixed as empty at construction, so a read after addSession still gives an empty list.
     */
    override val sessions: List<Session> = emptyList()

    override fun warmUp() {}

    /**
     * The observer is not kept, so removeSessionsObserver has nothing to find and
     * notifySessionsChanged nobody to call.
     */
    override fun addSessionsObserver(sessionsObserver: SessionsObserver) {}

    override fun removeSessionsObserver(sessionsObserver: SessionsObserver) {}

    override fun notifySessionsChanged(sessionsChangeData: SessionsChangeData) {}

    override fun addSession(session: Session, addToEnd: Boolean) {}

    override fun updateSession(oldSession: Session, newSession: Session) {}

    override fun removeSession(session: Session) {}
}
