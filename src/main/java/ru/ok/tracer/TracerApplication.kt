package ru.ok.tracer

import android.app.Application
import ru.ok.tracer.utils.DefaultTracerLoggerDelegate
import ru.ok.tracer.utils.TracerLoggerDelegate

/**
 * Base application class that provides the default Tracer logger
 * and no additional system information fields.
 */
abstract class TracerApplication : Application(), HasTracerConfiguration, HasTracerSystemInfo, HasTracerLogger {

    override val tracerLogger: TracerLoggerDelegate
        get() = DefaultTracerLoggerDelegate

    /**
     * Subclasses override this to add fields; the empty map adds none.
     */
    override val tracerSystemInfo: Map<String, String>
        get() = emptyMap()
}
