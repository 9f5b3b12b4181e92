package ru.ok.tracer

/**
 * Интерфейс для Tracer-фич, которые предоставляют свою конфигурацию.
 */
interface HasTracerConfiguration {
    /**
     * One feature may supply several configurations, each naming its own feature.
     */
    val tracerConfiguration: List<TracerConfiguration>
}
