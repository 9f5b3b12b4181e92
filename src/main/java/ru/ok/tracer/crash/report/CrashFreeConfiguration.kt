/*
 * Declares the crash-free feature key and its configuration; the tracer looks up the application's
 * configuration under that key.
 */
package ru.ok.tracer.crash.report

import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

/**
 * Key under which Tracer.configurations stores this configuration.
 */
val FEATURE_CRASH_FREE = TracerFeature("CRASH_FREE")

/**
 * Whether crash-free session statistics are collected; unset means enabled.
 */
class CrashFreeConfiguration private constructor(builder: Builder) : TracerConfiguration {
    val isEnabled: Boolean = builder.enabled ?: true

    override val feature: TracerFeature
        get() = FEATURE_CRASH_FREE

    class Builder {
        internal var enabled: Boolean? = null

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun build() = CrashFreeConfiguration(this)
    }

    companion object {
        /**
         * Falls back to a freshly built, enabled instance when none was supplied or the stored
         * entry has another type.
         */
        val current: CrashFreeConfiguration
            get() = Tracer.configurations[FEATURE_CRASH_FREE] as? CrashFreeConfiguration ?: Builder().build()
    }
}
