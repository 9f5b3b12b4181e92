package com.vk.superapp.sessionmanagment.api.domain.repository

/**
 * Told by the session repository each time its list of sessions changes, with the lists before
 * and after the change.
 */
fun interface SessionsObserver {
    fun onSessionsChanged(changeData: SessionsChangeData)
}
