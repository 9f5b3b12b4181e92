/*
 * Startup Initializer that installs the application Context's tracerLogger as Logger's delegate
 * when the Context implements HasTracerLogger, and then returns the Logger singleton.
 */
package ru.ok.tracer.utils

import android.content.Context
import ru.ok.tracer.HasTracerLogger
import ru.ok.tracer.startup.Initializer

internal class LoggerInitializer : Initializer<Logger> {

	override fun create(context: Context): Logger = Logger.apply {
		try {
			if (context is HasTracerLogger) {
				delegate = context.tracerLogger
			}
		} catch (e: Exception) {
			logVerbose("Falling back to default logger delegate")
		}
	}

	override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
