/*
 * Keeps a dot indicator's count and selected page in step with a ViewPager2. A page change updates
 * only the selected index. Adapter changes and the call at attach time both run one local sync,
 * which sets the count and the selected index together.
 */
package com.vk.superapp.ui.views

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Keeps a [PagerIndicatorView] in step with a [ViewPager2]: its page count and current page. */
object PagerIndicatorMediator {

    /**
     * Only the adapter that is set at this moment is observed. With no adapter, the count stays 0.
     */
    fun attach(indicator: PagerIndicatorView, viewPager: ViewPager2) {
        fun sync() {
            indicator.count = viewPager.adapter?.itemCount ?: 0
            indicator.selected = viewPager.currentItem
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.selected = position
            }
        })
        // Inserts, removals and full changes are the events that can change the item count, so
        // each of them resyncs.
        viewPager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = sync()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = sync()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = sync()
        })
        // Neither callback fires for the state the pager already has, so the indicator is synced
        // once here.
        sync()
    }
}
