package androidx.recyclerview.widget.internal

import androidx.annotation.WorkerThread
import java.util.Queue

/**
 * Берёт задачи из очереди и создаёт для них ViewHolder'ы в фоновом потоке,
 * пока один из них не будет сохранён на главном потоке.
 */
@Suppress("BlockingMethodInNonBlockingContext")
internal class AsyncPrefetcher(
    private val mainThreadHelper: MainThreadHelper = MainThreadHelper
) : Prefetcher(AsyncTaskScheduler) {

    @WorkerThread
    @Throws(InterruptedException::class)
    override fun tryPrefetch(queue: Queue<PrefetchTask>): Long {
        var task = queue.poll()

        while (task != null) {
            // The ViewHolder is built off the main thread and is thrown away if the task is no
            // longer needed.
            val viewHolder = task.callback.createViewHolder(task.viewType)
            var saved = false

            mainThreadHelper.runBlockingOnMainThread {
                if (task.callback.needToPrefetch(task)) {
                    task.callback.saveViewHolder(viewHolder)
                    task.callback.log(task, "create")
                    saved = true
                }
            }

            // Stops after one saved ViewHolder; returning 0 lets Prefetcher reschedule at once
            // while tasks remain.
            if (saved) return 0L
            task = queue.poll()
        }
        return 0L
    }
}
