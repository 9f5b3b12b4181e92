/*
 * Holds sampling profiler settings built from a builder; unset values default to enabled, 0 ms
 * duration, buffer size 0, a 5000 µs interval and empty conditions. current looks up the
 * configuration registered in Tracer under the sampling feature. It falls back to a default-built
 * instance when none is stored or a different type is found.
 */
package ru.ok.tracer.profiler.sampling

import ru.ok.tracer.Condition
import ru.ok.tracer.Conditions
import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

class SamplingProfilerConfiguration private constructor(builder: Builder) : TracerConfiguration {

    val isEnabled = builder.enabled ?: true
    /**
     * Used by the initializer as the run length; the default 0 schedules the stop task with no
     * delay.
     */
    val durationMs = builder.durationMs ?: 0

    val bufferSize = builder.bufferSize ?: 0

    val intervalUs = builder.intervalUs ?: 5000

    val conditions = builder.conditions ?: Conditions()


    override val feature: TracerFeature
        get() = ru.ok.tracer.profiler.sampling.feature

    companion object {

        val current: SamplingProfilerConfiguration
            get() {
                val tracerConfigurations = Tracer.configurations
                val configuration = tracerConfigurations[feature]
                return configuration as? SamplingProfilerConfiguration ?: Builder().build()
            }
    }

    class Builder {
        var enabled: Boolean? = null
            private set
        var durationMs: Int? = null
            private set

        var bufferSize: Int? = null
            private set

        var intervalUs: Int? = null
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
         * An empty list leaves conditions untouched; otherwise null entries are dropped and the
         * rest start new Conditions or are added to the existing ones with plus, so repeated calls
         * accumulate.
         */
        fun withConditions(list: List<Condition?>): Builder {
            if (list.isNotEmpty()) {
                this.conditions = conditions?.plus(list.filterNotNull()) ?: Conditions(list.filterNotNull())
            }
            return this
        }

        fun build(): SamplingProfilerConfiguration {
            return SamplingProfilerConfiguration(this)
        }
    }
}
