package androidx.recyclerview.widget.internal

/**
 * Задача на создание вью, [priority] задаёт её порядок в очереди,
 * использует [Prefetcher.Callback] для создания и сохранения
 * ViewHolder'а
 */
internal data class PrefetchTask(
    val callback: Prefetcher.Callback,
    val viewType: Int,
    private val priority: Int,
    val generation: Int
) : Comparable<PrefetchTask> {
    /**
     * Lower priority values come first; ties have no defined order in PriorityBlockingQueue.
     */
    override fun compareTo(other: PrefetchTask): Int {
        return priority.compareTo(other.priority)
    }
}
