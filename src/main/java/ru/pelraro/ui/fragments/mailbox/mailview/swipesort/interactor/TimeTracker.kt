/*
 * Measures wall-clock milliseconds since the last start() call; elapsedMillis returns 0 until
 * start is called.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

internal class TimeTracker {
    private var startTime: Long? = null

    fun start(): TimeTracker {
        startTime = System.currentTimeMillis()
        return this
    }

    fun elapsedMillis(): Long {
        return startTime?.let {
            System.currentTimeMillis() - it
        } ?: 0L
    }
}
