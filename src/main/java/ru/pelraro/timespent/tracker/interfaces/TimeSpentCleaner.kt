/*
 * Contract for a no-argument reset of stored time-spent tracking state.
 */
package ru.pelraro.timespent.tracker.interfaces

internal interface TimeSpentCleaner {

    fun clean()
}
