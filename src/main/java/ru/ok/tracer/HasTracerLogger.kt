package ru.ok.tracer

import ru.ok.tracer.utils.TracerLoggerDelegate

/**
 * Интерфейс для Tracer-фич, которые предоставляют свой логгер.
 */
interface HasTracerLogger {

    /**
     * Logger delegate supplied by this feature.
     */
    val tracerLogger:TracerLoggerDelegate
}
