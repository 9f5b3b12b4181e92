/*
 * Watches main-thread responsiveness. A main-looper handler re-posts itself every 64 ms and
 * records the largest gap between ticks. checkAnr compares the time since the last tick with a
 * 5000 ms limit and reports either an ANR, at most once, or the worst freeze seen. Both entry
 * points do nothing while enabled is false.
 */
package ru.ok.tracer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import kotlin.math.max
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.TracerEvents

/**
 * Проверяет доступность main-потока.
 *
 * Суть работы: посылает сообщения в main-поток с заданным интервалом
 * и проверяет, насколько сильно отличается время обработки сообщений.
 */
@Deprecated("")
object FreezeSpotter {

    private const val ANR_TIMEOUT = 5000L

    private val handler = Handler(Looper.getMainLooper()) { handleTick(it) }
    @Volatile
    private var anrReported = false
    private val tickInterval = 64L
    @Volatile
    private var maxFreezeDuration = 0L
    private var lastTickTime = 0L
    private var enabled: Boolean = false

    private fun handleTick(message: Message): Boolean {
        val now = SystemClock.elapsedRealtime()
        maxFreezeDuration = max(maxFreezeDuration, now - lastTickTime)
        lastTickTime = now
        message.target.sendEmptyMessageDelayed(0, tickInterval)
        return true
    }

    fun start() {
        if (!enabled) return

        lastTickTime = SystemClock.elapsedRealtime()
        handler.sendEmptyMessageDelayed(0, tickInterval)
    }

    fun checkAnr() {
        if (!enabled) return

        val main = SystemClock.elapsedRealtime()
        val freezeDuration = main - lastTickTime

        // Example: a last tick at 1000 and a current time of 7000 give 6000 > 5000, so an ANR is
        // reported; a later call with the same gap falls through to a freeze report.
        if (freezeDuration > ANR_TIMEOUT && !anrReported) {
            TracerEvents.reportAnr(freezeDuration)
            anrReported = true
        } else {
            Logger.logVerbose("No ANR spotted.")

            maxFreezeDuration = max(maxFreezeDuration, freezeDuration)
            TracerEvents.reportAppFreeze(maxFreezeDuration)
        }
    }
}
