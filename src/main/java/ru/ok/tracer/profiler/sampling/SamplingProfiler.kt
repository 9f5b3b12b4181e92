/*
 * Runs one sampled method trace at a time. start checks the config and the per-tag switch, creates
 * a trace file, begins Android sampling tracing and schedules a task that stops tracing after the
 * given duration. When that task runs, it stores the elapsed time or a slow event's duration as
 * the last result. With auto-submit, the result is then handed to the IO thread to be uploaded, or
 * deleted if no duration was measured. The volatile inProgress flag blocks overlapping runs; start
 * sets it, and it is cleared on each early exit and once a run's result is finished or kept.
 */
package ru.ok.tracer.profiler.sampling

import android.content.Context
import android.os.Debug
import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import ru.ok.tracer.FreezeSpotter
import ru.ok.tracer.ProfilerResult
import ru.ok.tracer.upload.SampleUploader
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.TracerEvents
import ru.ok.tracer.utils.TracerFiles
import ru.ok.tracer.utils.TracerThreads
import ru.ok.tracer.utils.config.ConfigStorage

object SamplingProfiler {

    /**
     * Set by start and cleared when a run ends; a start call made while it is true only logs and
     * returns.
     */
    @Volatile
    private var inProgress: Boolean = false
    /**
     * Handle of the pending stop task; set by start and cleared once that task has run.
     */
    @Volatile
    private var timeoutFuture: ScheduledFuture<*>? = null
    @Volatile
    private var scheduledTask: Runnable? = null
    /**
     * Result of the latest run waiting to be finished; finish takes and clears it, so one result
     * is uploaded at most once.
     */
    @Volatile
    private var lastResult: ProfilerResult? = null

    /**
     * Runs on the scheduler after the run's duration; tracing is stopped first so the file is
     * complete before it is checked.
     */
    private fun onSampleFinished(
            startTime: Long,
            rawSample: File,
            interestingEvent: String,
            interestingDuration: Long,
            duration: Long,
            appContext: Context,
            tag: String,
            tagLimit: Int,
            autoSubmit: Boolean
    ) {
        Debug.stopMethodTracing()

        val elapsed = SystemClock.elapsedRealtime() - startTime

        // If tracing left no file, the run ends here with no result and the flag is released.
        if (!rawSample.exists()) {
            Logger.logWarning("SamplingProfiler: Sample not exists")
            inProgress = false
            return
        }

        FreezeSpotter.checkAnr()
        // With an interesting event, the duration comes from TracerEvents and may be null;
        // otherwise elapsed is capped at the planned duration, e.g. elapsed 5030 ms with duration
        // 5000 gives 5000.
        val eventDuration: Long? = if (interestingEvent.isNotEmpty()) {
            TracerEvents.getSlowEventDuration(interestingEvent, interestingDuration, startTime)
        } else {
            if (elapsed < duration) elapsed else duration
        }

        lastResult = ProfilerResult(appContext, rawSample, tag, tagLimit, eventDuration)
        scheduledTask = null
        timeoutFuture = null

        // With auto-submit, inProgress stays true until finish runs on the IO thread, so no new
        // run can start before the result is handed off.
        if (autoSubmit) {
            TracerThreads.submitToIo(::finishAndSend)
        } else {
            inProgress = false
        }
    }

    private fun finishAndSend() {
        finish(true)
    }

    /**
     * Clears the run state, then takes lastResult; with send false the reference is dropped and
     * the file is left as is.
     */
    private fun finish(send: Boolean, tagSuffix: String = "") {
        inProgress = false
        scheduledTask = null

        val result = lastResult
        if (result != null) {
            lastResult = null
            if (send) {
                upload(result, tagSuffix)
            }
        }
    }

    /**
     * A non-empty suffix is joined with an underscore, e.g. tag "startup" with suffix "cold"
     * becomes "startup_cold"; the event duration is passed as attr1.
     */
    private fun upload(result: ProfilerResult, tagSuffix: String?) {
        val eventDuration = result.eventDuration
        if (eventDuration != null) {
            val tag = result.tag
            SampleUploader.upload(
                result.appContext,
                feature,
                result.rawSample,
                tag = if (tagSuffix.isNullOrEmpty()) tag else "${tag}_$tagSuffix",
                tagLimit = result.tagLimit,
                attr1 = eventDuration
            )
        } else {
            // No duration measured: the sample is dropped
            result.rawSample.delete()
        }
    }

    /**
     * Returns without tracing if the config is disabled, a run is active, the tag is switched off
     * or the trace file cannot be created.
     */
    fun start(
            context: Context,
            tag: String,
            tagLimit: Int,
            duration: Long,
            interestingEvent: String,
            interestingDuration: Long,
            autoSubmit: Boolean
    ) {
        var appContext = context
        val config = SamplingProfilerConfiguration.current

        if (!config.isEnabled) {
            Logger.logVerbose("SamplingProfiler: disabled")
            return
        }

        if (inProgress) {
            Logger.logVerbose("SamplingProfiler: Is in progress")
            return
        }

        // Set before the remaining checks; each of their early returns resets it so later runs are
        // not blocked.
        inProgress = true
        // The application context is preferred so the scheduled task does not keep the caller's
        // context.
        appContext = appContext.applicationContext ?: appContext
        val appContextCopy = appContext
        if (ConfigStorage.isDisabled(feature, tag)) {
            inProgress = false
            return
        }

        // Taken before tracing starts; it serves both as the base for elapsed time and as the
        // start point for the slow-event lookup.
        val startTime = SystemClock.elapsedRealtime()
        val file: File

        try {
            file = TracerFiles.createTracerFile(appContext, feature, ".trace")
        } catch (e: IOException) {
            inProgress = false
            return
        }

        // With the default config these are 0 and 5000 µs, passed unchanged to the platform
        // tracer.
        val bufferSize = config.bufferSize
        val intervalUs = config.intervalUs

        Logger.logVerbose("Sampling run config: ${file.path}, $bufferSize, $intervalUs")
        Debug.startMethodTracingSampling(file.path, bufferSize, intervalUs)

        val task = Runnable {
            onSampleFinished(
                startTime,
                file,
                interestingEvent,
                interestingDuration,
                duration,
                appContextCopy,
                tag,
                tagLimit,
                autoSubmit
            )
        }
        // Scheduled once; the stop task fires after duration milliseconds and ends the trace.
        timeoutFuture = TracerThreads.scheduler.schedule(task, duration, TimeUnit.MILLISECONDS)
        scheduledTask = task
    }

}
