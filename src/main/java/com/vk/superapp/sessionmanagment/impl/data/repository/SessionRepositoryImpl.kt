/*
 * Keeps the session list in a data source and reports each write to every observer as a before and
 * after pair. Add and update read the current list, build the new one and save it whole through
 * replaceAllSessions. Removal goes through the source's own removeSession and is reported only
 * when that returns true. Observers run on the writing thread, inside the lock.
 */
package com.vk.superapp.sessionmanagment.impl.data.repository

import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionReadOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionWriteOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsChangeData
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsObserver
import com.vk.superapp.sessionmanagment.impl.data.source.SessionDataSource
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Sessions kept by [dataSource]; every change is told to the observers with the lists before and after it.
 */
internal class SessionRepositoryImpl(
    private val dataSource: SessionDataSource
) : SessionReadOnlyRepository, SessionWriteOnlyRepository {

    /**
     * Copy-on-write, so an observer may register or unregister others while being told without
     * breaking the loop.
     */
    private val observers = CopyOnWriteArraySet<SessionsObserver>()

    /**
     * Read from the data source on each access.
     */
    override val sessions: List<Session>
        get() = dataSource.getSessions()

    override fun warmUp() = dataSource.warmUp()

    override fun addSessionsObserver(sessionsObserver: SessionsObserver) {
        observers.add(sessionsObserver)
    }

    override fun removeSessionsObserver(sessionsObserver: SessionsObserver) {
        observers.remove(sessionsObserver)
    }

    override fun notifySessionsChanged(sessionsChangeData: SessionsChangeData) {
        observers.forEach { it.onSessionsChanged(sessionsChangeData) }
    }

    @Synchronized
    override fun addSession(session: Session, addToEnd: Boolean) {
        val old = sessions
        // Drops the first equal entry, so a session already present moves rather than repeats:
        // from [A, B], adding A to the end gives [B, A].
        val rest = old - session
        replace(old, if (addToEnd) rest + session else listOf(session) + rest)
    }

    @Synchronized
    override fun updateSession(oldSession: Session, newSession: Session) {
        val old = sessions
        val index = old.indexOf(oldSession)
        // An oldSession not in the list changes nothing and tells no observer.
        if (index < 0) return
        // Keeps the position: updating B in [A, B, C] to D gives [A, D, C].
        replace(old, old.toMutableList().also { it[index] = newSession })
    }

    @Synchronized
    override fun removeSession(session: Session) {
        val old = sessions
        // The after list is built from the earlier read, not read back from the source.
        if (dataSource.removeSession(session)) notifySessionsChanged(SessionsChangeData(old, old - session))
    }

    /**
     * Saves before notifying, so an observer reading sessions sees the new list.
     */
    private fun replace(old: List<Session>, new: List<Session>) {
        dataSource.replaceAllSessions(new)
        notifySessionsChanged(SessionsChangeData(old, new))
    }
}
