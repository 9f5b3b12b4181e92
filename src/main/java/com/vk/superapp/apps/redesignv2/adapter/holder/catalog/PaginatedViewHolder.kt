/*
 * Shows a catalog section as horizontally swiped pages of app items. Each bind splits the
 * section's items into fixed-size chunks and hands them to a PaginatedSectionAdapter that drives a
 * ViewPager2, whose pager indicator is linked through PagerIndicatorMediator. The per-page count
 * from onBind is kept in a field and exposed through ItemsPerPageCountProvider, which the adapter
 * receives as this.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.vk.core.extensions.doScrollToCurrentPositionOnSizeChange
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.view
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.catalog.PaginatedSectionAdapter
import com.vk.superapp.apps.redesignv2.catalog.VKAppsCatalogContract
import com.vk.superapp.ui.views.PagerIndicatorMediator
import com.vk.superapp.ui.views.PagerIndicatorView
import kotlin.math.min

internal class PaginatedViewHolder(
    container: ViewGroup,
    presenter: VKAppsCatalogContract.Presenter,
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.Paginated>(
    R.layout.vk_item_apps_catalog_paginated,
    container,
),
    ItemsPerPageCountProvider {

    private val pagerAdapter: PaginatedSectionAdapter
    private val pagerIndicatorContainer: View

    /**
     * Starts at 16, which is the 4×4 grid, until the first bind sets the real value.
     */
    private var itemsPerPage = 16

    init {
        val viewPager = view<ViewPager2>(R.id.view_pager)
        pagerIndicatorContainer = view(R.id.pager_indicator_container)
        val pagerIndicator = view<PagerIndicatorView>(R.id.pager_indicator)
        pagerAdapter = PaginatedSectionAdapter(this, presenter)
        viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = pagerAdapter
            offscreenPageLimit = 1
        }
        PagerIndicatorMediator.attach(pagerIndicator, viewPager)
        viewPager.doScrollToCurrentPositionOnSizeChange()

        // The pager's first child is taken as its inner RecyclerView, and dropping its item
        // animator stops change animations when pages are replaced; the as? cast skips this if the
        // child is anything else.
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView
        recyclerView?.itemAnimator = null
    }

    override fun onBind(item: CatalogItem.Section.Paginated) {
        // Rows are capped at COLUMN_COUNT and multiplied by it: rowsCount 2 gives 8 items per
        // page, and rowsCount 6 gives 16.
        itemsPerPage = min(COLUMN_COUNT, item.rowsCount) * COLUMN_COUNT
        // The indicator appears only when there is more than one page; for example, 10 items at 8
        // per page make two pages.
        pagerIndicatorContainer.setVisibleOrGone(item.items.size > itemsPerPage)
        val chunked = item.items
            .chunked(itemsPerPage)
            .mapIndexed { index, list -> PageChunk(index, list) }
        pagerAdapter.setPagesData(chunked)
    }

    companion object {
        const val COLUMN_COUNT = 4
    }

    override fun getItemsPerPageCount(): Int = itemsPerPage
}
