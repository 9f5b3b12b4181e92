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

/**
 * Builds one tracer configuration per feature from the app configuration.
 */
class TracerConfigurator(
    configurationRepository: ConfigurationRepository
) {

    /**
     * Read once at construction, so later changes in the repository are not seen by this instance.
     */
    private val config: Configuration.OkTracerConfig = configurationRepository
        .configuration
        .okTracerConfig

    private fun createCoreConfiguration(debugUploadEnabled: Boolean): CoreTracerConfiguration {
        return CoreTracerConfiguration.Builder()
            .f(debugUploadEnabled)
            .a()
    }

    private fun createCrashFreeConfiguration(crashFreeEnabled: Boolean): CrashFreeConfiguration {
        return CrashFreeConfiguration.Builder()
            .f(crashFreeEnabled)
            .a()
    }

    private fun createCrashReportConfiguration(
        crashReportsEnabled: Boolean,
        sendLogsEnabled: Boolean,
        nativeCrashReportsEnabled: Boolean
    ): CrashReportConfiguration {
        return CrashReportConfiguration.Builder()
            .f(crashReportsEnabled)
            .g(nativeCrashReportsEnabled)
            .h(sendLogsEnabled)
            .a()
    }

    /**
     * excludePaths is spread into varargs, so an empty list passes no paths.
     */
    private fun createDiskUsageConfiguration(config: Configuration.OkTracerDiskUsageConfig): DiskUsageConfiguration {
        return DiskUsageConfiguration.Builder()
            .f(config.enabled)
            .g(*config.excludePaths.toTypedArray())
            .h(config.interestingSize)
            .i(config.probability)
            .a()
    }

    /**
     * Enabled flag and probability come from the heapDump section.
     */
    private fun createHeapDumpConfiguration(config: Configuration.OkTracerHeapDumpConfig): HeapDumpConfiguration {
        return HeapDumpConfiguration.Builder()
            .c(config.enabled)
            .d(config.probability)
            .a()
    }

    /**
     * Takes all its values from the samplingProfiling section.
     */
    private fun createSamplingProfilerConfiguration(
        config: Configuration.OkTracerSamplingProfiling
    ): SamplingProfilerConfiguration {
        // The four conditions pair a probability with an interesting duration for app start, UI
        // start, ANR and freeze.
        return SamplingProfilerConfiguration.Builder()
            .i(config.enabled)
            .h(config.duration)
            .a(
                listOf(
                    Condition.b(
                        config.appStart.probability,
                        config.appStart.interestingDuration
                    ),
                    Condition.d(
                        config.appStartUi.probability,
                        config.appStartUi.interestingDuration
                    ),
                    Condition.f(
                        config.uiStartAnr.probability,
                        config.uiStartAnr.interestingDuration
                    ),
                    Condition.h(
                        config.uiStartFreeze.probability,
                        config.uiStartFreeze.interestingDuration
                    )
                )
            ).b()
    }

    /**
     * Mirrors the sampling profiler, but reads the separate systraceProfiling section, so the two
     * can differ.
     */
    private fun createSystraceProfilerConfiguration(
        config: Configuration.OkTracerSystraceProfiling
    ): SystraceProfilerConfiguration {
        return SystraceProfilerConfiguration.Builder()
            .g(config.enabled)
            .f(config.duration)
            .a(
                listOf(
                    Condition.b(
                        config.appStart.probability,
                        config.appStart.interestingDuration
                    ),
                    Condition.d(
                        config.appStartUi.probability,
                        config.appStartUi.interestingDuration
                    ),
                    Condition.f(
                        config.uiStartAnr.probability,
                        config.uiStartAnr.interestingDuration
                    ),
                    Condition.h(
                        config.uiStartFreeze.probability,
                        config.uiStartFreeze.interestingDuration
                    )
                )
            ).b()
    }

    /**
     * Each call builds new configuration objects from the same config snapshot. Crash report,
     * native crash and log flags are passed separately so each can be toggled alone.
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
