/*
 * Contract for counting events; each increment call records one more event.
 */
package ru.pelraro.util.analytics.counter

interface EventLoggerCounter {

    fun increment()
}
