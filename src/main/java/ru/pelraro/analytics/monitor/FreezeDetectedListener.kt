/*
 * Turns a detected freeze into a reported error, but only when that reporting is enabled. It
 * builds an exception that carries the freeze's stack and a message naming the screen and whether
 * the app was in the background.
 */
package ru.pelraro.analytics.monitor

import android.os.Looper
import ru.pelraro.appmetricstracker.monitors.anrmonitor.ANRError
import ru.pelraro.asserter.asserters.OkTracerAsserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import java.util.Collections

class FreezeDetectedListener(private val logCollector: LogCollector) {

    fun onFreezeJustDetected(error: ANRError, activityName: String, anrSendingInTracerEnabled: Boolean) {
        if (!anrSendingInTracerEnabled) return

        // When the error has no cause, the main thread's current stack is used instead, so the
        // report still shows what the main thread is running at this moment.
        val cause: Throwable? = error.cause

        LOG.w("Freeze is just detected $activityName, $cause")

        // The report is described by a composite that holds a single log-based description built
        // from the collector.
        val freezeStrategy = Descriptions.composite(
            Collections.singletonList(
                Descriptions.log(logCollector)
            )
        )

        val exception = FreezeJustDetectedException(
            cause?.stackTrace
                ?: Looper.getMainLooper().thread.stackTrace,
            if(error.isInBackground) {
                "Background freeze is just detected $activityName"
            }
            else {
                "Foreground freeze is just detected $activityName"
            }
        )

        val message = if(error.isInBackground) {
            "Background freeze is just detected $activityName"
        }
        else {
            "Foreground freeze is just detected $activityName"
        }

        OkTracerAsserter().report(message, exception, freezeStrategy)
    }

    companion object {
        private val LOG = Log.getLog("FreezeDetectedListener")
    }
}
