/*
 * Declares the crash report feature key and its configuration. TracerCrashReport reads the
 * configuration through current each time it reports, so a configuration supplied at
 * initialization applies to every later report.
 */
package ru.ok.tracer.crash.report

import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

val FEATURE_CRASH_REPORT = TracerFeature("CRASH_REPORT")

/**
 * Whether crashes are reported, native crashes too, and whether the logged lines go with a report.
 * Unset values default to true, false and true.
 */
class CrashReportConfiguration private constructor(builder: Builder) : TracerConfiguration {
    val isEnabled: Boolean = builder.enabled ?: true
    val isNativeEnabled: Boolean = builder.nativeEnabled ?: false
    val isSendLogs: Boolean = builder.sendLogs ?: true

    override val feature: TracerFeature
        get() = FEATURE_CRASH_REPORT

    class Builder {
        /**
         * Null marks a value that was never set, so build can apply the default instead of a value
         * chosen by the caller.
         */
        internal var enabled: Boolean? = null
        internal var nativeEnabled: Boolean? = null
        internal var sendLogs: Boolean? = null

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun setNativeEnabled(enabled: Boolean) = apply { this.nativeEnabled = enabled }
        fun setSendLogs(sendLogs: Boolean) = apply { this.sendLogs = sendLogs }
        fun build() = CrashReportConfiguration(this)
    }

    companion object {
        /**
         * Without a supplied configuration of this type, a default is built: reporting enabled,
         * native crashes off, logs sent.
         */
        val current: CrashReportConfiguration
            get() = Tracer.configurations[FEATURE_CRASH_REPORT] as? CrashReportConfiguration ?: Builder().build()
    }
}
