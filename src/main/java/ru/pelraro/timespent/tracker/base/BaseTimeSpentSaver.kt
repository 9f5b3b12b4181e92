/*
 * Adds the time since the stored resume time to the scope's logical session duration and records
 * the current time as the session end, e.g. duration 500, resume 1000 and current 1300 give 800.
 */
package ru.pelraro.timespent.tracker.base

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.interfaces.TimeSpentSaver

internal class BaseTimeSpentSaver(private val storage: TimeSpentTrackerStorage) : TimeSpentSaver {
    override fun saveTimeSpent(storageScopeName: String, currentTime: Long) {
        storage.setLogicalSessionDuration(
                storageScopeName,
                storage.getLogicalSessionDuration(storageScopeName)
                        .plus(currentTime)
                        .minus(storage.getResumeTime(storageScopeName))
        )
        storage.setEndSessionTime(storageScopeName, currentTime)
    }
}
