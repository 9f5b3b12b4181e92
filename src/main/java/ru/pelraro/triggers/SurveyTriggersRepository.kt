/*
 * Contract for recording fired trigger types and answering trigger queries.
 */
package ru.pelraro.triggers

interface SurveyTriggersRepository {
    suspend fun isTriggered(trigger: String?): Boolean
    suspend fun markFired(firedTrigger: String)
}
