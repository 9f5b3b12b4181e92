/*
 * Debounces view clicks: a click reaches onSingleClick only if more than 600 ms of elapsed
 * realtime have passed since the last forwarded click. Ignored clicks don't reset the timer.
 */
package ru.pelraro.util

import android.os.SystemClock
import android.view.View

abstract class SingleClickListener : View.OnClickListener {

	/**
	 * Starts at 0, so the first click passes whenever the uptime exceeds 600 ms.
	 */
	private var lastClickTime: Long = 0

	companion object {

		private const val MIN_CLICK_INTERVAL: Long = 600
	}

	override fun onClick(v: View) {
		val currentClickTime = SystemClock.elapsedRealtime()
		val elapsedTime = currentClickTime - lastClickTime
		if (elapsedTime > MIN_CLICK_INTERVAL) {
			lastClickTime = currentClickTime
			onSingleClick(v)
		}
	}

	abstract fun onSingleClick(v: View)
}

/**
 * Sets a click listener that ignores clicks following the last handled one too closely.
 */
fun View.setSingleClickListener(action: (View) -> Unit) {
	// Each call creates its own listener, so each call gets a separate timer.
	setOnClickListener(object : SingleClickListener() {
		override fun onSingleClick(v: View) {
			action(v)
		}
	})
}
