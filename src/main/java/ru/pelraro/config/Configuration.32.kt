package ru.pelraro.config

// Nested configuration data classes for offline bundle updates, OkTracer and its profiling settings.
interface Configuration {

    /**
     * Data class equality compares every field, including the versions map and nested deeplink
     * config, so a change in any of them makes two configs unequal.
     */
    data class OfflineBundleUpdateConfig(
        val isEnabled: Boolean,
        val isAuto: Boolean,
        val delay: Long,
        val hostUrl: String,
        val manifestName: String,
        val versions: Map<String, String>,
        val installTestBundleByDeeplink: InstallTestBundleByDeeplinkConfig,
    )

    /**
     * Each OkTracer sub-feature is switched by its own flag or nested config; none of them is
     * derived from another here.
     */
    data class OkTracerConfig(
        val diskUsage: OkTracerDiskUsageConfig,
        val heapDump: OkTracerHeapDumpConfig,
        val systraceProfiling: OkTracerSystraceProfiling,
        val samplingProfiling: OkTracerSamplingProfiling,
        val crashReportsEnabled: Boolean,
        val asserterEnabled: Boolean,
        val debugUploadEnabled: Boolean,
        val sendLogsEnabled: Boolean,
        val crashFreeEnabled: Boolean,
        val nativeCrashReportsEnabled: Boolean,
    )

    data class OkTracerDiskUsageConfig(
        val enabled: Boolean,
        val probability: Long,
        val interestingSize: Long,
        val excludePaths: List<String>,
    )

    data class OkTracerHeapDumpConfig(
        val enabled: Boolean,
        val probability: Long,
    )

    data class OkTracerProfilingCondition(
        val probability: Long,
        val interestingDuration: Long,
    )

}
