/*
 * Converts the tracer section of the DTO configuration into an OkTracerConfig in one pass,
 * building a nested config object for disk usage, heap dump, systrace profiling and sampling
 * profiling, and copying six top-level boolean switches directly. Numeric fields change type on
 * the way: probabilities, sizes and interesting durations become Long, and the two profiling
 * durations become Int. The mapper keeps no fields, so each call depends only on its argument.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Stateless mapper from the DTO tracer block to the tracer configuration; a field added to either
 * side has to be wired by hand in mapEntity, because nothing here copies fields automatically.
 */
class DTOOkTracerMapper : DTOMapper<DTOConfiguration.Config.OkTracer, Configuration.OkTracerConfig> {

    /**
     * Systrace and sampling profiling share one shape: an enabled flag, a duration, and four
     * trigger conditions (appStart, appStartUi, uiStartAnr, uiStartFreeze). Each trigger carries its own
     * probability and interesting duration, so a new trigger must be added to both blocks.
     */
    override fun mapEntity(from: DTOConfiguration.Config.OkTracer): Configuration.OkTracerConfig {
        // Each DTO trigger block has its own field name (for example appStartSystraceProfiling and
        // appStartSamplingProfiling), but both land in the same OkTracerProfilingCondition type.
        // The two profiling durations go through toInt, so the target duration fields are Int,
        // while every probability, interestingSize and interestingDuration goes through toLong.
        // The six boolean switches at the end drop the DTO's "is" prefix, for example
        // isCrashReportsEnabled becomes crashReportsEnabled.
        return Configuration.OkTracerConfig(
            diskUsage = Configuration.OkTracerDiskUsageConfig(
                enabled = from.diskUsage.isEnabled,
                probability = from.diskUsage.probability.toLong(),
                interestingSize = from.diskUsage.interestingSize.toLong(),
                excludePaths = from.diskUsage.excludePath,
            ),
            heapDump = Configuration.OkTracerHeapDumpConfig(
                enabled = from.heapDump.isEnabled,
                probability = from.heapDump.probability.toLong()
            ),
            systraceProfiling = Configuration.OkTracerSystraceProfiling(
                enabled = from.systraceProfiling.isEnabled,
                duration = from.systraceProfiling.duration.toInt(),
                appStart = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling.appStartSystraceProfiling.probability.toLong(),
                    interestingDuration = from.systraceProfiling.appStartSystraceProfiling.interestingDuration.toLong(),
                ),
                appStartUi = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling.appStartUiSystraceProfiling.probability.toLong(),
                    interestingDuration = from.systraceProfiling.appStartUiSystraceProfiling.interestingDuration.toLong(),
                ),
                uiStartAnr = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling.uiStartAnrSystraceProfiling.probability.toLong(),
                    interestingDuration = from.systraceProfiling.uiStartAnrSystraceProfiling.interestingDuration.toLong(),
                ),
                uiStartFreeze = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling.uiStartFreezeSystraceProfiling.probability.toLong(),
                    interestingDuration = from.systraceProfiling.uiStartFreezeSystraceProfiling.interestingDuration.toLong(),
                )
            ),
            samplingProfiling = Configuration.OkTracerSamplingProfiling(
                enabled = from.samplingProfiling.isEnabled,
                duration = from.samplingProfiling.duration.toInt(),
                appStart = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling.appStartSamplingProfiling.probability.toLong(),
                    interestingDuration = from.samplingProfiling.appStartSamplingProfiling.interestingDuration.toLong(),
                ),
                appStartUi = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling.appStartUiSamplingProfiling.probability.toLong(),
                    interestingDuration = from.samplingProfiling.appStartUiSamplingProfiling.interestingDuration.toLong(),
                ),
                uiStartAnr = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling.uiStartAnrSamplingProfiling.probability.toLong(),
                    interestingDuration = from.samplingProfiling.uiStartAnrSamplingProfiling.interestingDuration.toLong(),
                ),
                uiStartFreeze = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling.uiStartFreezeSamplingProfiling.probability.toLong(),
                    interestingDuration = from.samplingProfiling.uiStartFreezeSamplingProfiling.interestingDuration.toLong(),
                )
            ),
            crashReportsEnabled = from.isCrashReportsEnabled,
            asserterEnabled = from.isAsserterEnabled,
            debugUploadEnabled = from.isDebugUploadEnabled,
            sendLogsEnabled = from.isSendLogsEnabled,
            crashFreeEnabled = from.isCrashFreeEnabled,
            nativeCrashReportsEnabled = from.isNativeCrashReportsEnabled
        )
    }
}
