@file:JvmName("ViewUtilsKt")

package ru.pelraro.android_utils

import android.view.View

// Posts the action and cancels it if the view gets detached before it runs.
fun View.postDelayedUntilDetached(action: Runnable, delayMillis: Long) {
    postDelayed(action, delayMillis)

    // The listener removes itself on the first detach or once the action's delay has elapsed, so the
    // pending action is cancelled at most once.
    val listener = object : View.OnAttachStateChangeListener, Runnable {
        override fun run() {
            removeOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            removeOnAttachStateChangeListener(this)
            v.removeCallbacks(action)
            v.removeCallbacks(this)
        }
    }
    addOnAttachStateChangeListener(listener)
    postDelayed(listener, delayMillis)
}
