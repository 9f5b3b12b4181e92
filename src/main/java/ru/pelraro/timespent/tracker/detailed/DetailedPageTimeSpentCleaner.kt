/*
 * Clears a detailed page scope by zeroing its start time and logical duration and storing an empty
 * extra-params map; the end and resume times are left as they are.
 */
package ru.pelraro.timespent.tracker.detailed

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.tracker.interfaces.TimeSpentCleaner

class DetailedPageTimeSpentCleaner internal constructor() : TimeSpentCleaner {
    private lateinit var scopeName: String
    private lateinit var storage: TimeSpentTrackerStorage

    override fun clean() {
        storage.setStartSessionTime(scopeName, 0L)
        storage.setLogicalSessionDuration(scopeName, 0L)
        storage.setExtraParams(scopeName, mapOf<String, String>())
    }
}
