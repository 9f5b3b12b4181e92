/*
 * Runs only the latest action: each post cancels everything pending on this private handler, then
 * schedules the new action on the looper's thread.
 */
package ru.pelraro.util

import android.os.Handler
import android.os.Looper
import android.os.Message

class Debouncer(looper: Looper) {
    private val handler = Handler(looper)

    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    fun postDebounced(delayMs: Long, fn: () -> Unit) {
        cancelPending()
        handler.postDelayed({ fn() }, delayMs)
    }

    companion object {
        private val sentinelMessage = Message()
    }
}
