/*
 * Entry points for building a TrackerConfig through a builder lambda and for creating the tracker
 * around an Application.
 */
@file:JvmName("AppMetricsTrackerKt")

package ru.pelraro.appmetricstracker.api

import android.app.Application
import ru.pelraro.appmetricstracker.api.config.TrackerConfig
import ru.pelraro.appmetricstracker.internal.AppMetricsTrackerInternal

/**
 * A fresh Builder is configured by the lambda, so unset options keep the builder defaults.
 */
fun createTrackerConfig(config: TrackerConfig.Builder.() -> Unit): TrackerConfig {
    val builder = TrackerConfig.Builder()
    config(builder)
    return builder.build()
}

/**
 * The sender is passed by name because it follows other constructor parameters.
 */
fun createAppMetricsTracker(
    app: Application,
    sessionMetricsSender: SessionMetricsSender,
    config: TrackerConfig
): AppMetricsTracker =
    AppMetricsTrackerInternal(app, config, sessionMetricsSender = sessionMetricsSender)
