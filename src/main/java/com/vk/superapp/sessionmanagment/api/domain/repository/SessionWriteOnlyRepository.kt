package com.vk.superapp.sessionmanagment.api.domain.repository

import com.vk.superapp.sessionmanagment.api.domain.Session

/**
 * Order matters: readers treat the first authorized session as current.
 */
interface SessionWriteOnlyRepository {

    /**
     * Add session to storage
     *
     * @param session Session for adding
     * @param addToEnd Position for session (at the start or at the end)
     */
    fun addSession(session: Session, addToEnd: Boolean = false)

    /**
     * Update session in storage
     *
     * @param oldSession Old session for updating
     * @param newSession New session
     */
    fun updateSession(oldSession: Session, newSession: Session)

    /**
     * Remove session from storage
     *
     * @param session Session for removing
     */
    fun removeSession(session: Session)
}
