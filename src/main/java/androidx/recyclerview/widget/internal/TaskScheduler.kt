package androidx.recyclerview.widget.internal

/**
 * Runs prefetch tasks after a delay; scheduling a task again replaces its earlier run.
 */
internal interface TaskScheduler {
    fun schedule(task: Runnable, delay: Long = 0L)
    fun cancel(task: Runnable)
}
