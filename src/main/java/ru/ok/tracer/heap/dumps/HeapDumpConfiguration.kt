/*
 * Declares the heap dump feature key and its configuration; current looks the configuration up in
 * Tracer.configurations.
 */
package ru.ok.tracer.heap.dumps

import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

val FEATURE_HEAP_DUMPS = TracerFeature("HEAP_DUMPS")

/**
 * Heap dumps on out-of-memory: whether enabled, and the 1-in-N chance of taking one.
 */
class HeapDumpConfiguration private constructor(builder: Builder) : TracerConfiguration {
    val isEnabled: Boolean = builder.enabled ?: true
    // An unset value becomes 0.
    val probability: Long = builder.probability ?: 0L

    override val feature: TracerFeature
        get() = FEATURE_HEAP_DUMPS

    class Builder {
        internal var enabled: Boolean? = null
        internal var probability: Long? = null

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun setProbability(probability: Long) = apply { this.probability = probability }
        fun build() = HeapDumpConfiguration(this)
    }

    companion object {
        /**
         * Falls back to an enabled default with probability 0 when none was supplied or the stored
         * entry has another type.
         */
        val current: HeapDumpConfiguration
            get() = Tracer.configurations[FEATURE_HEAP_DUMPS] as? HeapDumpConfiguration ?: Builder().build()
    }
}
