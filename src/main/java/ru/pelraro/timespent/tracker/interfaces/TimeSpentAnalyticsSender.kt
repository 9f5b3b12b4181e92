/*
 * Contract for sending a named storage scope's time-spent analytics.
 */
package ru.pelraro.timespent.tracker.interfaces

internal interface TimeSpentAnalyticsSender {
    fun sendAnalytics(storageScopeName: String)
}
