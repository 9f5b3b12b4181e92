package ru.pelraro.social_auth.utils

import android.os.SystemClock
import android.view.View

private const val THROTTLE_INTERVAL_MS = 500L

/**
 * A click listener that ignores clicks arriving within half a second of the last one it let
 * through, so a double tap starts the action once.
 */
fun View.setThrottledClickListener(onClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= THROTTLE_INTERVAL_MS) {
            lastClickTime = now
            onClick(view)
        }
    }
}
