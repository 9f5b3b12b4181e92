package com.vk.superapp.sessionmanagment.impl.data.source

import com.vk.superapp.sessionmanagment.api.domain.Session

/**
 * Where the sessions live: an in-memory cache filled by [warmUp] from the session storages.
 */
internal interface SessionDataSource {

    fun clear()

    fun getSessions(): List<Session>

    /**
     * @return whether [session] was held.
     */
    fun removeSession(session: Session): Boolean

    fun replaceAllSessions(sessions: List<Session>)

    fun warmUp()
}
