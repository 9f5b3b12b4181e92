package ru.pelraro.utils

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks coming within [delayMs] of the last handled one.
 */
fun View.setDelayedClickListener(delayMs: Long = DEFAULT_CLICK_DELAY_MS, listener: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= delayMs) {
            lastClickTime = now
            listener(view)
        }
    }
}

fun View.setDefaultDebouncedClickListener(listener: (View) -> Unit) =
    setDelayedClickListener(DEFAULT_CLICK_DELAY_MS, listener)

private const val DEFAULT_CLICK_DELAY_MS = 500L
