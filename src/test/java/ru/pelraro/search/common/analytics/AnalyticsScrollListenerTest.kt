/*
 * Drives AnalyticsScrollListener with a three-item ListAdapter and a layout manager that always
 * reports positions 0 to 1 as visible. It scrolls twice and expects each visible item to be
 * reported once. The adapter's onCreateViewHolder throws, so the test relies on no view ever being
 * created.
 */
package ru.pelraro.search.common.analytics

import android.app.Application
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsScrollListenerTest {

    @Test
    fun `each visible item is reported once`() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = object : ListAdapter<String, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        // The first submitList on an adapter with no list is applied synchronously by
        // AsyncListDiffer, so the items are in place before any scroll.
        adapter.submitList(listOf("a", "b", "c"))
        val recyclerView = RecyclerView(context).apply {
            // Overriding the visible range removes any need for layout: positions 0 and 1 count as
            // visible, and "c" at position 2 does not.
            layoutManager = object : LinearLayoutManager(context) {
                override fun findFirstVisibleItemPosition() = 0
                override fun findLastVisibleItemPosition() = 1
            }
        }
        val viewed = mutableListOf<String>()
        val listener = object : AnalyticsScrollListener<String>(adapter, { it }) {
            override fun onItemViewed(item: String) { viewed += item }
        }

        // Two scrolls over the same range: the second must not report "a" or "b" again.
        listener.onScrolled(recyclerView, 0, 10)
        listener.onScrolled(recyclerView, 0, 10)

        assertEquals(listOf("a", "b"), viewed)
    }
}
