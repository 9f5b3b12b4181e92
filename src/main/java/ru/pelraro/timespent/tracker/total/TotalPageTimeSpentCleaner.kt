/*
 * Resets one scope's stored session fields. Times and the logical duration go to zero and the
 * session count goes to 1, so the next session starts from a single count.
 */
package ru.pelraro.timespent.tracker.total

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.interfaces.TimeSpentCleaner

internal class TotalPageTimeSpentCleaner : TimeSpentCleaner {

    private lateinit var scopeName: String
    private lateinit var storage: TimeSpentTrackerStorage

    override fun clean() {
        storage.setEndSessionTime(scopeName, 0L)
        storage.setStartSessionTime(scopeName, 0L)
        storage.setLogicalSessionDuration(scopeName, 0L)
        storage.setSessionsCount(scopeName, 1)
        storage.setResumeTime(scopeName, 0L)
    }
}
