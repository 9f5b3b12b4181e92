package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Watches the main thread: every [timeoutInterval] ms it posts a tick to the main looper and, if
 * the tick has not run by the next check, reports the hang. The "just detected" listener hears of
 * it at once; the ANR listener when the main thread answers again, with the full duration.
 */
internal class ANRWatchDog(
    private val timeoutInterval: Long,
    private val appStateChecker: AppStateChecker,
) : Thread("|ANR-WatchDog|") {

    interface AppStateChecker {
        fun isRunning(): Boolean

        fun isInitialized(): Boolean
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private var anrListener: (ANRError) -> Unit = {}
    private var anrJustDetectedListener: (ANRError) -> Unit = {}
    private var interruptionListener: (InterruptedException) -> Unit = {}

    @Volatile
    private var tick = 0L

    @Volatile
    private var reported = false

    private val ticker = Runnable {
        tick = 0L
        reported = false
    }

    fun setANRListener(listener: (ANRError) -> Unit): ANRWatchDog = apply { anrListener = listener }

    fun setANRJustDetectedListener(listener: (ANRError) -> Unit): ANRWatchDog =
        apply { anrJustDetectedListener = listener }

    fun setInterruptionListener(listener: (InterruptedException) -> Unit): ANRWatchDog =
        apply { interruptionListener = listener }

    override fun run() {
        var hangStartedAt = 0L
        while (!isInterrupted) {
            val needPost = tick == 0L
            tick += timeoutInterval
            if (needPost) {
                mainHandler.post(ticker)
            }
            try {
                sleep(timeoutInterval)
            } catch (e: InterruptedException) {
                interruptionListener(e)
                return
            }
            if (tick != 0L && !reported) {
                // The tick is still waiting: the main thread has hung for at least one interval.
                hangStartedAt = SystemClock.uptimeMillis() - tick
                anrJustDetectedListener(createError(tick))
                reported = true
            } else if (tick == 0L && hangStartedAt != 0L) {
                // The main thread answered again: report how long it hung.
                anrListener(createError(SystemClock.uptimeMillis() - hangStartedAt))
                hangStartedAt = 0L
            }
        }
    }

    private fun createError(duration: Long): ANRError = ANRError.fromMainThread(
        duration,
        isInBackground = !appStateChecker.isRunning(),
        isAppComponentsInitialized = appStateChecker.isInitialized(),
    )
}
