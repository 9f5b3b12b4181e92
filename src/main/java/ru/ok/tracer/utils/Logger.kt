/*
 * Singleton holding process-wide logging settings: a replaceable TracerLoggerDelegate, a minimum
 * priority and a deprecated LogDelegate, all kept as mutable state shared by every caller.
 */
package ru.ok.tracer.utils

import android.util.Log

internal object Logger {

	/**
	 * LoggerInitializer replaces this when the application Context supplies a tracer logger.
	 */
	var delegate: TracerLoggerDelegate = LegacyLoggerDelegate

	/**
	 * Starts at Log.DEBUG, and nothing in this object assigns it afterwards.
	 */
	private var minLogPriority: Int = Log.DEBUG

	private var logDelegate: LogDelegate = DefaultLogDelegate

	fun getMinLogPriority(): Int = minLogPriority

	internal fun logVerbose(
		message: String,
		throwable: Throwable? = null
	) = Unit

	internal fun logDebug(
		message: String,
		throwable: Throwable? = null
	) = Unit

	internal fun logError(message: String, throwable: Throwable? = null): Unit =
		Unit

	internal fun logWarning(
		message: String,
		throwable: Throwable? = null
	) = Unit

	/**
	 * Both methods have empty defaults, so DefaultLogDelegate ignores every call.
	 */
	@Deprecated("Use TracerLoggerDelegate instead")
	internal interface LogDelegate {

		fun logDebug(message: String, throwable: Throwable?, priority: Int, startId: Any?) {}

		fun logError(message: String, throwable: Throwable?, priority: Int, startId: Any?) {}
	}

	private object DefaultLogDelegate : LogDelegate

	private object LegacyLoggerDelegate : TracerLoggerDelegate {

		/**
		 * This is read once, when the object is first accessed, so it keeps Logger's priority from
		 * that moment.
		 */
		private val minLogPriority: Int = Logger.getMinLogPriority()
	}
}
