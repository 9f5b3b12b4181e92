/*
 * Holds fixed ANR settings made through the mutable Builder, whose defaults enable tracking with a
 * 2000 ms timeout and no early-detection hook.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

class AnrConfig private constructor(
    val isAnrTrackingEnabled : Boolean,
    val anrTimeoutMs : Long,
    val onAnrJustDetect : ((ANRError, String) -> Unit)?,
) {
    class Builder {
        var enabled : Boolean = true
        var timeoutMs : Long = 2000
        /**
         * Receives the ANRError and the latest screen string.
         */
        var onAnrJustDetect : ((ANRError, String) -> Unit)? = null

        fun build() : AnrConfig = AnrConfig(
            isAnrTrackingEnabled = enabled,
            anrTimeoutMs = timeoutMs,
            onAnrJustDetect = onAnrJustDetect
        )
    }

    companion object {}
}
