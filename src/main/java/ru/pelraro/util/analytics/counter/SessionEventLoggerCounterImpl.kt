/*
 * Counts events in memory. Once resetSessionCounter has started a session, it mirrors the running
 * total into SharedPreferences, where getLastSessionEventsCount reads it back. Increments made
 * before that are counted but not persisted.
 */
package ru.pelraro.util.analytics.counter

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class SessionEventLoggerCounterImpl(
    private val sharedPreferences: SharedPreferences
) : SessionEventLoggerCounter {

    private val eventCount = AtomicInteger()
    private val sessionStarted = AtomicBoolean()

    override fun resetSessionCounter() {
        sharedPreferences.edit {
            putInt(LAST_SESSION_EVENTS_COUNT, 0)
        }
        sessionStarted.set(true)
    }

    override fun getLastSessionEventsCount(): Int {
        return sharedPreferences.getInt(LAST_SESSION_EVENTS_COUNT, 0)
    }

    /**
     * Synchronized so that each increment and its write happen together, and a smaller count from
     * another thread cannot overwrite a larger one.
     */
    @Synchronized
    override fun increment() {
        val count = eventCount.incrementAndGet()
        if (sessionStarted.get()) {
            sharedPreferences.edit { putInt(LAST_SESSION_EVENTS_COUNT, count) }
        }
    }


    private companion object {
        const val LAST_SESSION_EVENTS_COUNT = "last_session_events_count"
    }
}
