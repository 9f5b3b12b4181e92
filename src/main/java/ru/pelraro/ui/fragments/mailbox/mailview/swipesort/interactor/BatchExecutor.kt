/*
 * Runs a suspend loop that waits and then calls back, for periodic batch work.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

import kotlinx.coroutines.delay

/**
 * Invokes [operation] every [interval] milliseconds until [stop] is called.
 */
internal class BatchExecutor(private val interval: Long, private val operation: () -> Unit) {
    @Volatile
    private var running: Boolean = false

    suspend fun run() {
        running = true
        while (running) {
            delay(interval)
            operation()
        }
    }

    /**
     * Only clears the volatile flag, so any thread may call it; a loop already in delay still runs
     * operation once more before exiting.
     */
    fun stop() {
        running = false
    }
}
