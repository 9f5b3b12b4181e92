/*
 * Holds view-creation tasks in a priority queue, smallest priority value first, and drives the
 * subclass's tryPrefetch through a TaskScheduler while started. Offering a task to the empty queue
 * of a started prefetcher schedules a run. Each run reschedules itself while tasks remain,
 * converting the returned nanoseconds to milliseconds. Stopping clears the queue and cancels the
 * pending run, and the onStart and onStop hooks follow these transitions.
 */
package androidx.recyclerview.widget.internal

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import java.util.Queue
import java.util.concurrent.PriorityBlockingQueue

/**
 * Хранит задачи на создание ViewHolder'ов и пытается
 * реализовать их в приоритетном порядке, используя
 * [TaskScheduler].
 */
@MainThread
internal abstract class Prefetcher
protected constructor(protected val scheduler: TaskScheduler) {

    private var started = false

    private val queue = PriorityBlockingQueue<PrefetchTask>()

    private val prefetchRunnable = PrefetchRunnable()

    fun offer(task: PrefetchTask) {
        // Checked before adding, so only the change from empty to non-empty schedules a run, which
        // avoids duplicate schedules.
        val isEmpty = queue.isEmpty()

        queue.offer(task)

        if (isEmpty && started) {
            scheduler.schedule(prefetchRunnable)
        }
    }

    fun start() {
        if (started) return
        started = true

        scheduler.schedule(prefetchRunnable)
        onStart()
    }

    fun stop() {
        if (!started) return
        started = false
        queue.clear()

        scheduler.cancel(prefetchRunnable)
        onStop()
    }

    open fun onStart() = Unit
    open fun onStop() = Unit

    @AnyThread
    @Throws(InterruptedException::class)
    abstract fun tryPrefetch(queue: Queue<PrefetchTask>): Long

    interface Callback {

        @MainThread
        fun needToPrefetch(task: PrefetchTask): Boolean

        @MainThread
        fun saveViewHolder(viewHolder: RecyclerView.ViewHolder)

        @MainThread
        fun saveCreateTime(viewType: Int, duration: Long)

        /**
         * Проверяет, успевает ли вью создаться
         * не пропустив кадр
         */
        @MainThread
        fun willCreateInTime(viewType: Int, timeNs: Long, deadlineNs: Long): Boolean

        @AnyThread
        fun createViewHolder(viewType: Int): RecyclerView.ViewHolder

        @AnyThread
        fun log(task: PrefetchTask, msg: String)

        @AnyThread
        fun logException(task: PrefetchTask, e: Throwable)
    }

    private inner class PrefetchRunnable : Runnable {
        override fun run() {
            // Any throwable, including an interruption from cancel, is logged against the queue
            // head and treated as zero delay.
            val prefetchNanos = try {
                tryPrefetch(queue)
            } catch (e: Throwable) {
                queue.peek()?.let { it.callback.logException(it, e) }

                0L
            }

            if (started && !queue.isEmpty()) {
                // For example, 5_000_000 ns becomes a 5 ms delay, and anything under 1 ms rounds
                // down to 0.
                scheduler.schedule(this, prefetchNanos / 1_000_000)
            }
        }
    }
}
