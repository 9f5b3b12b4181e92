package ru.pelraro.appmetricstracker.api

import ru.pelraro.appmetricstracker.api.config.TrackerConfig

/**
 * Builds a [TrackerConfig]: `metricsTrackerConfig { logging { ... } anr { ... } }`.
 */
fun metricsTrackerConfig(config: TrackerConfig.Builder.() -> Unit): TrackerConfig =
    TrackerConfig.Builder().apply(config).build()
