/*
 * Turns the tracer section of the app configuration into the list of module configurations that
 * the ru.ok.tracer library takes. The section is read from the repository once, at construction,
 * and kept in config. createTracerConfigurations is the only public entry: it calls one private
 * builder per module, and each builder copies flags, probabilities, paths and durations into that
 * module's Builder. The systrace and sampling profiler builders attach the same four trigger
 * conditions, each built from its own probability and interesting duration.
 */
package ru.pelraro

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.ok.tracer.Condition
import ru.ok.tracer.CoreTracerConfiguration
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.crash.report.CrashFreeConfiguration
import ru.ok.tracer.crash.report.CrashReportConfiguration
import ru.ok.tracer.disk.usage.DiskUsageConfiguration
import ru.ok.tracer.heap.dumps.HeapDumpConfiguration
import ru.ok.tracer.profiler.sampling.SamplingProfilerConfiguration
import ru.ok.tracer.profiler.systrace.SystraceProfilerConfiguration

class TracerConfigurator(
    configurationRepository: ConfigurationRepository
) {

    /**
     * Fetched during construction; every builder below reads this reference instead of asking the
     * repository again.
     */
    private val config: Configuration.OkTracerConfig = configurationRepository
        .configuration
        .okTracerConfig

    /**
     * Only the debug upload flag is set here; every other core option keeps the builder's default.
     */
    private fun createCoreConfiguration(debugUploadEnabled: Boolean): CoreTracerConfiguration {
        return CoreTracerConfiguration.Builder()
            .setDebugUpload(debugUploadEnabled)
            .build()
    }

    private fun createCrashFreeConfiguration(crashFreeEnabled: Boolean): CrashFreeConfiguration {
        return CrashFreeConfiguration.Builder()
            .setEnabled(crashFreeEnabled)
            .build()
    }

    /**
     * Takes three independent flags positionally, as reports, logs, native, so callers must keep
     * that order because all three are Booleans and a swap would still compile.
     */
    private fun createCrashReportConfiguration(
        crashReportsEnabled: Boolean,
        sendLogsEnabled: Boolean,
        nativeCrashReportsEnabled: Boolean
    ): CrashReportConfiguration {
        return CrashReportConfiguration.Builder()
            .setEnabled(crashReportsEnabled)
            .setNativeEnabled(nativeCrashReportsEnabled)
            .setSendLogs(sendLogsEnabled)
            .build()
    }

    /**
     * The parameter shadows the class field, so within this method config means the disk usage
     * section only.
     */
    private fun createDiskUsageConfiguration(config: Configuration.OkTracerDiskUsageConfig): DiskUsageConfiguration {
        return DiskUsageConfiguration.Builder()
            .setEnabled(config.enabled)
            .setExcludePaths(*config.excludePaths.toTypedArray())
            .setInterestingSize(config.interestingSize)
            .setProbability(config.probability)
            .build()
    }

    private fun createHeapDumpConfiguration(config: Configuration.OkTracerHeapDumpConfig): HeapDumpConfiguration {
        return HeapDumpConfiguration.Builder()
            .setEnabled(config.enabled)
            .setProbability(config.probability)
            .build()
    }

    /**
     * Also shadows the class field with the sampling section.
     */
    private fun createSamplingProfilerConfiguration(
        config: Configuration.OkTracerSamplingProfiling
    ): SamplingProfilerConfiguration {
        return SamplingProfilerConfiguration.Builder()
            .setEnabled(config.enabled)
            .setDurationMs(config.duration)
            .withConditions(
                listOf(
                    Condition.createAppStart(
                        config.appStart.probability,
                        config.appStart.interestingDuration
                    ),
                    Condition.createAppStartUi(
                        config.appStartUi.probability,
                        config.appStartUi.interestingDuration
                    ),
                    Condition.createUiStartAnr(
                        config.uiStartAnr.probability,
                        config.uiStartAnr.interestingDuration
                    ),
                    Condition.createUiStartFreeze(
                        config.uiStartFreeze.probability,
                        config.uiStartFreeze.interestingDuration
                    )
                )
            ).build()
    }

    /**
     * Mirrors the sampling builder field for field but reads the systrace section, so the two
     * profilers can be tuned separately.
     */
    private fun createSystraceProfilerConfiguration(
        config: Configuration.OkTracerSystraceProfiling
    ): SystraceProfilerConfiguration {
        return SystraceProfilerConfiguration.Builder()
            .setEnabled(config.enabled)
            .setDurationMs(config.duration)
            .withConditions(
                listOf(
                    Condition.createAppStart(
                        config.appStart.probability,
                        config.appStart.interestingDuration
                    ),
                    Condition.createAppStartUi(
                        config.appStartUi.probability,
                        config.appStartUi.interestingDuration
                    ),
                    Condition.createUiStartAnr(
                        config.uiStartAnr.probability,
                        config.uiStartAnr.interestingDuration
                    ),
                    Condition.createUiStartFreeze(
                        config.uiStartFreeze.probability,
                        config.uiStartFreeze.interestingDuration
                    )
                )
            ).build()
    }

    /**
     * Builds a new list on each call, in fixed order: core, crash reports, crash-free, heap dump,
     * disk usage, systrace, then sampling. A module whose flag is off is still included, with
     * enabled set to false, so the list always has seven entries.
     */
    fun createTracerConfigurations(): List<TracerConfiguration> {
        return listOf(
            createCoreConfiguration(config.debugUploadEnabled),
            createCrashReportConfiguration(
                config.crashReportsEnabled,
                config.sendLogsEnabled,
                config.nativeCrashReportsEnabled,
            ),
            createCrashFreeConfiguration(config.crashFreeEnabled),
            createHeapDumpConfiguration(config.heapDump),
            createDiskUsageConfiguration(config.diskUsage),
            createSystraceProfilerConfiguration(config.systraceProfiling),
            createSamplingProfilerConfiguration(config.samplingProfiling),
        )
    }
}
