/*
 * Drops clicks that arrive within 600 ms of the last accepted one, timed with elapsedRealtime. For
 * example, clicks at 1000 and 1500 ms pass only the first. Each listener instance keeps its own
 * timestamp, and setOnSingleClickListener wraps the lambda in a fresh instance.
 */
package ru.pelraro.ads.ui

import android.os.SystemClock
import android.view.View

abstract class SingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    companion object {}

    override fun onClick(v: View) {
        val nowTime = SystemClock.elapsedRealtime()
        if (nowTime - lastClickTime > 600) {
            lastClickTime = nowTime
            onSingleClick(v)
        }
    }

    abstract fun onSingleClick(view: View)
}

fun View.setOnSingleClickListener(action: (View) -> Unit) {
    this.setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(view: View) {
            action(view)
        }
    })
}
