/*
 * Keeps a bounded in-memory list of log lines and turns a throwable into an uploaded text sample.
 * A report is skipped when crash reporting is disabled or when Tracer has no application context
 * yet.
 */
package ru.ok.tracer.crash.report

import ru.ok.tracer.Tracer
import ru.ok.tracer.upload.SampleUploader
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.TracerFiles
import java.io.PrintWriter
import java.util.ArrayDeque

/**
 * Non-fatal reports: [log] keeps the last [MAX_LOG_LINES] lines, [report] writes them with the
 * throwable's stack trace to a tracer file and hands that file to the uploader.
 */
object TracerCrashReport {

    const val MAX_LOG_LINES = 256

    private val logLines = ArrayDeque<String>()

    @JvmStatic
    fun log(message: String) {
        synchronized(logLines) {
            // Once the list holds 256 lines, the oldest line is dropped before the new one is
            // added, so the size stays at most MAX_LOG_LINES.
            if (logLines.size == MAX_LOG_LINES) {
                logLines.removeFirst()
            }
            logLines.addLast(message)
        }
    }

    /**
     * Copies the lines under the lock, so report writes the file without holding the lock.
     */
    fun getLogs(): List<String> = synchronized(logLines) { ArrayList(logLines) }

    @JvmStatic
    fun report(throwable: Throwable) {
        val config = CrashReportConfiguration.current
        val context = Tracer.appContext
        if (!config.isEnabled || context == null) {
            return
        }
        try {
            // Each report gets its own .txt file under the crash report feature, and the uploader
            // takes over that file.
            val file = TracerFiles.createTracerFile(context, FEATURE_CRASH_REPORT, ".txt")
            PrintWriter(file.bufferedWriter()).use { out ->
                if (config.isSendLogs) {
                    // Lines are written with print, so they run together unless the messages carry
                    // their own line breaks; one newline then separates them from the trace.
                    getLogs().forEach { out.print(it) }
                    out.println()
                }
                throwable.printStackTrace(out)
            }
            SampleUploader.upload(context, FEATURE_CRASH_REPORT, file, tag = "non_fatal")
        } catch (e: Exception) {
            Logger.logError("Can't report $throwable", e)
        }
    }
}
