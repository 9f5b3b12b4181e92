/*
 * Classifies a change between two session lists by looking only at their authorized sessions,
 * testing in a fixed order: exactly one removal gives Logout, any growth gives Added, a different
 * first session with equal counts gives SessionsSwitch, and anything else gives Default.
 */
package com.vk.superapp.sessionmanagment.api.domain.interactor

import com.vk.superapp.sessionmanagment.api.domain.Session
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionsChangeData

internal class SessionsChangeDataReducer(changeData: SessionsChangeData) {

    private val authorizedOldSessions: List<Session.Authorized> = changeData.oldSessions.filterAuthorized()
    private val authorizedNewSessions: List<Session.Authorized> = changeData.newSessions.filterAuthorized()

    private fun List<Session>.filterAuthorized(): List<Session.Authorized> {
        return filterIsInstance<Session.Authorized>()
    }

    fun reduce(): SessionsChangeReductionResult {
        // Logout needs exactly one fewer authorized session; old [A,B,C] and new [A,C] report B's
        // userId, the first old session not found in the new list by equals.
        val logoutUserId = if (authorizedOldSessions.size - 1 == authorizedNewSessions.size) {
            authorizedOldSessions.filter { it !in authorizedNewSessions }
                .firstOrNull()?.userData?.userId
        } else {
            null
        }
        if (logoutUserId != null) {
            return SessionsChangeReductionResult.Logout(logoutUserId)
        }

        // Any growth counts, not only by one; old [A] and new [B,A,C] report B, the first new
        // session absent from the old list.
        val addedUserId = if (authorizedNewSessions.size > authorizedOldSessions.size) {
            // Diffs the lists, so the added session may be at any position.
            authorizedNewSessions.filter { it !in authorizedOldSessions }
                .firstOrNull()?.userData?.userId
        } else {
            null
        }
        if (addedUserId != null) {
            return SessionsChangeReductionResult.Added(addedUserId)
        }

        // Reached only when neither earlier case matched; equal counts with a new head, such as
        // [A,B] to [B,A], give a switch from A to B.
        val sessionsSwitchReductionResult = if (authorizedOldSessions.isNotEmpty() &&
            authorizedNewSessions.isNotEmpty() &&
            authorizedOldSessions.size == authorizedNewSessions.size &&
            authorizedNewSessions[0] != authorizedOldSessions[0]
        ) {
            authorizedOldSessions[0] to authorizedNewSessions[0]
        } else {
            null
        }
        if (sessionsSwitchReductionResult != null) {
            return SessionsChangeReductionResult.SessionsSwitch(
                oldSession = sessionsSwitchReductionResult.first,
                newSession = sessionsSwitchReductionResult.second
            )
        }

        return SessionsChangeReductionResult.Default
    }
}
