/*
 * Runs tasks after a delay in milliseconds on one lazily created background thread, keeping each
 * task's latest future so that task can later be cancelled.
 */
package androidx.recyclerview.widget.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Запускает переданные таски с задержкой в одном фоновом потоке
 */
internal object AsyncTaskScheduler : TaskScheduler {

    private val executor = lazy {
        Executors.newScheduledThreadPool(1) { runnable -> Thread(runnable, "acme-viewpool-thread") }
    }

    private val pendingFutures = ConcurrentHashMap<Runnable, Future<*>>()

    override fun schedule(task: Runnable, delay: Long) {
        pendingFutures[task] = executor.value.schedule(task, delay, TimeUnit.MILLISECONDS)
    }

    override fun cancel(task: Runnable) {
        // Cancelling interrupts the task if it is running; a task that is unknown or already
        // cancelled is ignored.
        pendingFutures.remove(task)?.cancel(true)
    }
}
