package ru.ok.tracer.utils

import android.util.Log

/**
 * Simple implementation of [TracerLoggerDelegate] with a minimal log priority.
 *
 * @param minLogPriority Minimal log priority.
 */
class DefaultTracerLoggerDelegate @JvmOverloads constructor(
	private val minLogPriority: Int = Log.DEBUG
) : TracerLoggerDelegate by Companion {

	/**
	 * Implements no members itself, so every call uses the interface's default methods.
	 */
	companion object : TracerLoggerDelegate
}
