/*
 * Turns a byte count into a coarse size label for analytics logging; evaluate expects a Number and
 * never asks to abort.
 */
package ru.pelraro.util

import ru.pelraro.analytics.LogEvaluator

class AppSizeEvaluator : LogEvaluator<Any?> {

	private fun formatRange(bytes: Long, step: Long): String {
		val lowerBound = bytes - bytes % step
		val upperBound = lowerBound + step
		return "${lowerBound}_$upperBound"
	}

	fun describeSize(bytes: Long): String {
		return when {
			bytes < 10 * MEGABYTE -> "< 10MB"
			// Works on whole megabytes, e.g. 37 MB with step 1 gives "37_38", and 97 MB with step
			// 2 rounds down to 96, giving "96_98".
			bytes < 50 * MEGABYTE -> formatRange(bytes / MEGABYTE, 1)
			bytes < 150 * MEGABYTE -> formatRange(bytes / MEGABYTE, 2)
			bytes >= 150 * MEGABYTE -> "> 150MB"
			else -> "unknown"
		}
	}

	override fun evaluate(item: Any?): String = describeSize((item as Number).toLong())

	override fun abort(): Boolean = false

	companion object {
		private const val MEGABYTE: Long = 1024 * 1024
	}
}
