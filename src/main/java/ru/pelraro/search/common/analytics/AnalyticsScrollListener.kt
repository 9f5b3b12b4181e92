/*
 * Reports list items to subclasses once each, the first time they show up while a RecyclerView
 * with a LinearLayoutManager scrolls. onScrolled reads the visible position range,
 * reportVisibleItems fetches those items from the adapter's current list, and keys from
 * keySelector go through seenKeys so that onItemViewed runs only for keys not seen before.
 */
package ru.pelraro.search.common.analytics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class AnalyticsScrollListener<T>(
    private val adapter: ListAdapter<T, *>,
    private val keySelector: (T) -> String
) : RecyclerView.OnScrollListener() {
    /**
     * Never cleared, so an item that comes back after a list refresh with the same key is not
     * reported again.
     */
    private val seenKeys = HashSet<String>()

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Other layout managers get no reports.
        if (recyclerView.layoutManager as? LinearLayoutManager == null) return
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val firstVisiblePos = linearLayoutManager!!.findFirstVisibleItemPosition()
        val lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition()
        // Either position is NO_POSITION when no item is visible.
        if (firstVisiblePos != RecyclerView.NO_POSITION && lastVisiblePos != RecyclerView.NO_POSITION) {
            val items = adapter.currentList
            reportVisibleItems(firstVisiblePos, lastVisiblePos, items)
        }
    }

    private fun reportVisibleItems(
            firstVisiblePos: Int,
            lastVisiblePos: Int,
            items: List<T>)
    {
        for (pos in firstVisiblePos..lastVisiblePos) {
            val item = items[pos]
            val itemKey = keySelector(item)
            // E.g. scrolling from range 0..3 to 2..4 reports only position 4; items that share a
            // key are reported once.
            if (!seenKeys.contains(itemKey)) {
                seenKeys.add(itemKey)
                onItemViewed(item)
            }
        }
    }

    abstract fun onItemViewed(item: T)
}
