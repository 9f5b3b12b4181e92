package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the OkTracer DTO into Configuration.OkTracerConfig field by field. No defaults, clamping
 * or validation are applied here, so range checks on probabilities or durations have to happen
 * where the config is read.
 */
class DTOOkTracerMapper : DTOMapper<DTOConfiguration.Config.OkTracer, Configuration.OkTracerConfig> {

    /**
     * Systrace and sampling profiling share one shape: an enabled flag, a duration, and four
     * trigger conditions (appStart, appStop, userStart, userStop). Each trigger carries its own
     * probability and interesting duration, so a new trigger must be added to both blocks.
     */
    override fun mapEntity(from: DTOConfiguration.Config.OkTracer): Configuration.OkTracerConfig {
        // Probabilities, sizes and interesting durations are widened with toLong(), while both
        // profiling durations are narrowed with toInt(). If a source value is a Long, toInt()
        // keeps only its low 32 bits instead of failing.
        return Configuration.OkTracerConfig(
            diskUsage = Configuration.OkTracerDiskUsageConfig(
                enabled = from.diskUsage().isEnabled,
                probability = from.diskUsage().probability().toLong(),
                interestingSize = from.diskUsage().interestingSize().toLong(),
                excludePath = from.diskUsage().excludePath(),
            ),
            heapDump = Configuration.OkTracerHeapDumpConfig(
                enabled = from.heapDump().isEnabled,
                probability = from.heapDump().probability().toLong()
            ),
            systraceProfiling = Configuration.OkTracerSystraceProfiling(
                enabled = from.systraceProfiling().isEnabled,
                duration = from.systraceProfiling().duration.toInt(),
                appStart = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling().appStart().probability().toLong(),
                    interestingDuration = from.systraceProfiling().appStart().interestingDuration().toLong(),
                ),
                appStop = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling().appStop().probability().toLong(),
                    interestingDuration = from.systraceProfiling().appStop().interestingDuration().toLong(),
                ),
                userStart = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling().userStart().probability().toLong(),
                    interestingDuration = from.systraceProfiling().userStart().interestingDuration().toLong(),
                ),
                userStop = Configuration.OkTracerProfilingCondition(
                    probability = from.systraceProfiling().userStop().probability().toLong(),
                    interestingDuration = from.systraceProfiling().userStop().interestingDuration().toLong(),
                )
            ),
            samplingProfiling = Configuration.OkTracerSamplingProfiling(
                enabled = from.samplingProfiling().isEnabled,
                duration = from.samplingProfiling().duration.toInt(),
                appStart = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling().appStart().probability().toLong(),
                    interestingDuration = from.samplingProfiling().appStart().interestingDuration().toLong(),
                ),
                appStop = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling().appStop().probability().toLong(),
                    interestingDuration = from.samplingProfiling().appStop().interestingDuration().toLong(),
                ),
                userStart = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling().userStart().probability().toLong(),
                    interestingDuration = from.samplingProfiling().userStart().interestingDuration().toLong(),
                ),
                userStop = Configuration.OkTracerProfilingCondition(
                    probability = from.samplingProfiling().userStop().probability().toLong(),
                    interestingDuration = from.samplingProfiling().userStop().interestingDuration().toLong(),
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
