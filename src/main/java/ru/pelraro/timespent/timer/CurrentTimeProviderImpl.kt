/*
 * Supplies CurrentTimeProvider with wall-clock milliseconds from System.currentTimeMillis.
 */
package ru.pelraro.timespent.timer

class CurrentTimeProviderImpl : CurrentTimeProvider {
    override fun getCurrentTime(): Long = System.currentTimeMillis()
}
