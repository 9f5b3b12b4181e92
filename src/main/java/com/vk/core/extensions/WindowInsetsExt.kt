/*
 * Reads insets that combine the keyboard (ime) and status bars, gives a status-bar variant that
 * ignores visibility, and defers an insets request until a view is attached.
 */
package com.vk.core.extensions

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

val WindowInsetsCompat.top: Int
    get() {
        val mask = WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.statusBars()
        val insets = getInsets(mask)
        return insets.top
    }

fun View.requestApplyInsetsWhenAttached() {
    // A detached view has no window to dispatch insets from. The listener waits for attach and
    // removes itself, so it fires once.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}

fun WindowInsetsCompat.systemsInsets(): Insets =
    getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.statusBars())

/**
 * The status bar height is returned even while the bars are hidden.
 */
fun WindowInsetsCompat.systemsInsetsStable(): Insets =
    getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
