/*
 * Holds systrace profiler settings built from a builder; when the builder leaves them unset, it is
 * enabled with a 0 ms duration and empty conditions. getCurrent returns the configuration stored
 * in Tracer under the systrace feature. If none is stored or a different type is found, it returns
 * a default-built one.
 */
package ru.ok.tracer.profiler.systrace

import ru.ok.tracer.Condition
import ru.ok.tracer.Conditions
import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

class SystraceProfilerConfiguration private constructor(builder: Builder) : TracerConfiguration {

    /**
     * Unset builder fields fall back to these defaults, so build never fails on missing values.
     */
    val isEnabled = builder.enabled ?: true
    val durationMs = builder.durationMs ?: 0

    val conditions = builder.conditions ?: Conditions()

    override val feature: TracerFeature
        get() = ru.ok.tracer.profiler.systrace.feature

    companion object {
        fun getCurrent(): SystraceProfilerConfiguration {
            val tracerConfigurations = Tracer.configurations
            val configuration = tracerConfigurations[feature]
            return configuration as? SystraceProfilerConfiguration ?: Builder().build()
        }
    }

    class Builder {
        var enabled: Boolean? = null
            private set
        var durationMs: Int? = null
            private set

        var conditions: Conditions? = null
            private set

        fun setDurationMs(durationMs: Int): Builder {
            this.durationMs = durationMs
            return this
        }

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        /**
         * An empty list is ignored; otherwise null entries are dropped and the rest start new
         * Conditions or are added to the existing ones with plus, so repeated calls accumulate.
         */
        fun withConditions(list: List<Condition?>): Builder {
            if (list.isNotEmpty()) {
                val currentConditions = conditions
                this.conditions = if (currentConditions == null) Conditions(list.filterNotNull()) else currentConditions.plus(list.filterNotNull())
            }
            return this
        }

        fun build(): SystraceProfilerConfiguration {
            return SystraceProfilerConfiguration(this)
        }
    }
}
