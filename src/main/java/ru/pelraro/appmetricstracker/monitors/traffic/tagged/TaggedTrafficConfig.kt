package ru.pelraro.appmetricstracker.monitors.traffic.tagged

/**
 * Configuration for the tagged traffic monitor.
 */
public class TaggedTrafficConfig private constructor(
    /**
     * Whether to fail requests that are not tagged.
     *
     * Defaults to `false`.
     */
    public val failRequestIfNotTagged: Boolean,

    /**
     * Whether to log requests that are not tagged.
     *
     * Defaults to `false`.
     */
    public val logRequestIfNotTagged: Boolean,
) {
    /**
     * Builder for [TaggedTrafficConfig].
     */
    public class Builder {
        /** Defaults to `false`. */
        private var failRequestIfNotTagged: Boolean = false
        /** Defaults to `false`. */
        private var logRequestIfNotTagged: Boolean = false

        /**
         * Unset options stay false, so a fresh builder yields a config that neither fails nor logs
         * untagged requests.
         */
        public fun build(): TaggedTrafficConfig {
            // Each call creates a new config from the builder's current values.
            return TaggedTrafficConfig(failRequestIfNotTagged, logRequestIfNotTagged)
        }
    }
}
