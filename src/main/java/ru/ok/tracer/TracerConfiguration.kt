/*
 * Contract for per-feature configuration objects: each names the TracerFeature it configures.
 */
package ru.ok.tracer

/**
 * Конфигурация для [TracerFeature]
 */
interface TracerConfiguration {

    @Deprecated("This is unused")
    @Suppress("UNUSED")
    enum class Policy {
        CACHED, RUNTIME
    }

    val feature: TracerFeature
}
