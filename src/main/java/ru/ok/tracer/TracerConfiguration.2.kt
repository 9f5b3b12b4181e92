package ru.ok.tracer

/**
 * The configuration of the tracer.
 */
interface TracerConfiguration {

    /**
     * Nothing in this interface reads Policy; only feature shapes the output.
     */
    @Deprecated("This is unused")
    @Suppress("UNUSED")
    enum class Policy {
        CACHED, RUNTIME
    }

    /**
     * The feature that describes the naming of the resulting file, its extension and whether to use GZip.
     */
    val feature: TracerFeature
}
