/*
 * Turns a millisecond duration into a coarse analytics label: half-second steps under 10 s, whole
 * seconds under 20 s, tens of seconds under a minute, whole minutes up to ten minutes, then
 * ">10m". evaluate expects a Number and never asks to abort.
 */
package ru.pelraro.util

import ru.pelraro.analytics.LogEvaluator
import java.util.concurrent.TimeUnit

class CallTimeEvaluator : LogEvaluator<Any?> {
	private fun Double.roundToAccuracy(accuracy: Double) : Double =
		(1.0 * this / accuracy).toInt() * accuracy

	private fun Long.roundDownToAccuracy(accuracy: Int) : Long =
		(1L * this / accuracy) * accuracy

	fun formatDuration(duration: Long): String {
		val secondsTotal = TimeUnit.MILLISECONDS.toSeconds(duration)
		return when {
			// toSeconds truncates, so anything under 1000 ms, including negative input, gives "0".
			secondsTotal <= 0 -> "0"
			secondsTotal < 10 -> {
				// E.g. 3700 ms is 3.7, and 7.4 half-steps truncate to 7, giving "3.5"; 4200 ms
				// becomes 4.0, and csToString prints it as "4".
				val seconds = (0.001 * duration).roundToAccuracy(0.5)
				seconds.csToString()
			}
			secondsTotal < 20 -> "${secondsTotal}"
			secondsTotal < 60 -> {
				val seconds = secondsTotal.roundDownToAccuracy(10)
				seconds.toString()
			}
			secondsTotal <= 600 -> {
				// E.g. 125 s rounds down to 120 s, giving "2m"; exactly 600 s gives "10m".
				val seconds = secondsTotal.roundDownToAccuracy(60)
				val minutes = TimeUnit.SECONDS.toMinutes(seconds)
				"${minutes}m"
			}
			else -> ">10m"
		}
	}

	private fun Double.csToString(): String {
		return if (this % 1 == 0.0)
			toInt().toString()
		else
			toString()
	}

	override fun evaluate(item: Any?): String = formatDuration((item as Number).toLong())

	override fun abort(): Boolean = false
}
