/*
 * Holds a context, a database update scheduler and shared preferences, and keeps a private started
 * flag that begins as false.
 */
package ru.pelraro.calleridentification

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler

class CallerIdentification internal constructor(
    private val context: Context,
    private val dbUpdateScheduler: CallersDbUpdateScheduler,
    private val preferences: SharedPreferences
) {
    private var started: Boolean = false

    fun start() {
    }

    fun setDbUpdatePeriod(callersDataUpdatePeriodInHours: Int) {
    }

    /**
     * Read-only view of started, so callers can check the flag but cannot set it.
     */
    val isStarted: Boolean
        get() = started

    companion object
}
