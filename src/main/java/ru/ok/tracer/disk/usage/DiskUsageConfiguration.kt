/*
 * Declares the disk usage feature key and its configuration. The configuration holds excluded
 * paths, a size threshold and a 1-in-N sampling value, and current reads it from
 * Tracer.configurations.
 */
package ru.ok.tracer.disk.usage

import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

val FEATURE_DISK_USAGE = TracerFeature("DISK_USAGE")

/**
 * Disk usage reporting: paths left out of the scan, the size from which usage is worth reporting
 * and the 1-in-N chance of reporting.
 */
class DiskUsageConfiguration private constructor(builder: Builder) : TracerConfiguration {
    val isEnabled: Boolean = builder.enabled ?: true
    // This is the builder's own list, not a copy, so later setExcludePaths calls on the same
    // builder also change configurations already built from it.
    val excludePaths: List<String> = builder.excludePaths
    // An unset value becomes 0.
    val interestingSize: Long = builder.interestingSize ?: 0L
    // An unset value becomes 0.
    val probability: Long = builder.probability ?: 0L

    override val feature: TracerFeature
        get() = FEATURE_DISK_USAGE

    class Builder {
        internal var enabled: Boolean? = null
        internal val excludePaths = mutableListOf<String>()
        internal var interestingSize: Long? = null
        internal var probability: Long? = null

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        /**
         * Adds to the paths already given instead of replacing them; two calls keep both sets of
         * paths.
         */
        fun setExcludePaths(vararg paths: String) = apply { excludePaths.addAll(paths) }
        fun setInterestingSize(size: Long) = apply { interestingSize = size }
        fun setProbability(probability: Long) = apply { this.probability = probability }
        fun build() = DiskUsageConfiguration(this)
    }

    companion object {
        /**
         * Falls back to an enabled default with no excluded paths and zero size and probability.
         */
        val current: DiskUsageConfiguration
            get() = Tracer.configurations[FEATURE_DISK_USAGE] as? DiskUsageConfiguration ?: Builder().build()
    }
}
