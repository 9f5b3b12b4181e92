/*
 * All instances share one main-thread Handler and drive a tick loop. addCallback starts the loop
 * only when the first new callback arrives. Each tick runs a snapshot of the callbacks and
 * schedules the next tick only while any remain. removeCallback cancels the pending tick once none
 * are left.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.os.Handler
import android.os.Looper
import java.util.WeakHashMap

/**
 * Runs the registered callbacks on the main thread at a fixed interval while at least one is registered.
 */
class Repeater private constructor(private val intervalMillis: Int) {
    /**
     * Keys are held weakly, so a callback stays registered only while something else still
     * references it.
     */
    private val callbacks = WeakHashMap<Runnable, Boolean>()
    private val tickRunnable = Runnable {
        runCallbacks()
    }

    private fun scheduleNext() {
        mainHandler.postDelayed(tickRunnable, intervalMillis.toLong())
    }

    private fun runCallbacks() {
        synchronized(this) {
            // Iterating over a copy lets a callback remove itself during the tick, as
            // VisibilityTracker.stopTracking does.
            HashSet(callbacks.keys).forEach { it.run() }
            if (callbacks.keys.size > 0) {
                scheduleNext()
            }
        }
    }

    fun addCallback(callback: Runnable) {
        synchronized(this) {
            val needSchedule = callbacks.size == 0
            val old = callbacks.put(callback, true)
            if (old == null && needSchedule) {
                scheduleNext()
            }
        }
    }

    fun removeCallback(callback: Runnable) {
        synchronized(this) {
            callbacks.remove(callback)
            if (callbacks.size == 0) {
                mainHandler.removeCallbacks(tickRunnable)
            }
        }
    }

    fun post(block: () -> Unit) {
        mainHandler.post {
            block()
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val defaultInstance = Repeater(1000)

        fun getDefault() = defaultInstance

        fun create(milliseconds: Int) = Repeater(milliseconds)
    }
}
