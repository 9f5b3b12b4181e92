/*
 * Overwrites a detailed page's logical duration with the time since its stored start instead of
 * adding to the old value, e.g. start 2000 and current 4500 store 2500.
 */
package ru.pelraro.timespent.tracker.detailed

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.interfaces.TimeSpentSaver

internal class DetailedPageTimeSpentSaver(private val storage: TimeSpentTrackerStorage) : TimeSpentSaver {
    override fun saveTimeSpent(storageScopeName: String, currentTime: Long) {
        val logicalSessionTime = currentTime - storage.getStartSessionTime(storageScopeName)
        storage.setLogicalSessionDuration(storageScopeName, logicalSessionTime)
    }
}
