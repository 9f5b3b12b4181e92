/*
 * Contract for deciding whether the security checkup should appear and for recording a show.
 */
package ru.pelraro.logic.security.checkup

interface SecurityCheckupInteractor {
    suspend fun shouldShowCheckup(): Boolean
    fun markShown()
}
