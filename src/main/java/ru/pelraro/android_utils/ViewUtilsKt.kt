@file:JvmName("ViewUtilsKt")

package ru.pelraro.android_utils

import android.view.View

// Posts the action and cancels it if the view gets detached before it runs.
fun View.postDelayedUntilDetached(action: Runnable, delayMillis: Long) {
    postDelayed(action, delayMillis)

    // The listener removes itself on the first detach, so the pending action is cancelled at most
    // once.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            removeOnAttachStateChangeListener(this)
            v.removeCallbacks(action)
        }
    })
}
