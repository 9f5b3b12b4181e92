package ru.ok.tracer

/**
 * Конфигурация для [TracerFeature]
 */
interface TracerConfiguration {

    /**
     * Tracer.configurations is indexed by this feature.
     */
    val feature: TracerFeature
}
