/*
 * Shows a paginated catalog section as a row of pages, each page its own RecyclerView laid out as
 * a grid of PaginatedViewHolder.COLUMN_COUNT columns and filled from one PageChunk. setPagesData
 * replaces all pages at once. Binding a page builds a new inner adapter that knows the page's
 * offset in the whole section, computed from the page index and the provider's items-per-page
 * count. A tap on an item passes the item, its track code and that section-wide index to the
 * presenter's onCustomItemClicked.
 */
package com.vk.superapp.apps.redesignv2.adapter.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.ItemsPerPageCountProvider
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.PageChunk
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.PaginatedViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.catalog.VKAppsCatalogContract
import com.vk.superapp.ui.views.CounterType
import com.vk.superapp.ui.views.applyToViews

/**
 * The pages of a paginated section: each page a grid of [PaginatedViewHolder.COLUMN_COUNT] columns;
 * a tap on an item goes to [presenter] with the item's place in the whole section.
 */
internal class PaginatedSectionAdapter(
    private val itemsPerPageCountProvider: ItemsPerPageCountProvider,
    private val presenter: VKAppsCatalogContract.Presenter,
) : RecyclerView.Adapter<PaginatedSectionAdapter.PageHolder>() {

    /**
     * Starts empty, so no page is shown before the first setPagesData call.
     */
    private var pages: List<PageChunk> = emptyList()

    fun setPagesData(pages: List<PageChunk>) {
        this.pages = pages
        // There is no diffing here, so every page is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        RecyclerView(parent.context).apply {
            // Each page fills its item of the outer list, and nested scrolling is turned off for
            // the page's grid.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = GridLayoutManager(parent.context, PaginatedViewHolder.COLUMN_COUNT)
            isNestedScrollingEnabled = false
        }
    )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.bind(pages[position])
    }

    inner class PageHolder(private val recycler: RecyclerView) : RecyclerView.ViewHolder(recycler) {
        fun bind(page: PageChunk) {
            // Example: with 8 items per page, page 2 starts at 16 and its fourth item reports 19;
            // the count assumes every earlier page was full and is read at bind time.
            val offset = page.index * itemsPerPageCountProvider.getItemsPerPageCount()
            // A new inner adapter on every bind means a recycled page holder never keeps the items
            // of the page it showed before.
            recycler.adapter = ItemsAdapter(page.items, offset)
        }
    }

    private inner class ItemsAdapter(
        private val items: List<CustomItem>,
        private val offset: Int,
    ) : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.vk_item_apps_catalog_paginated_item, parent, false)
        )

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // offset + position is the item's index in the whole section, not only in its page.
            holder.bind(items[position], offset + position)
        }
    }

    private inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The icon view is made in code and placed inside the layout's app_icon container.
         */
        private val iconController = createImageController(this, R.id.app_icon)
        private val titleView = view.findViewById<TextView>(R.id.app_title)
        private val counterView = view.findViewById<TextView>(R.id.counter)
        private val dotView = view.findViewById<ImageView>(R.id.dot)

        fun bind(item: CustomItem, innerIndex: Int) {
            // The icon URL is picked for a 48dp width, with squircle curvature 4.9.
            iconController.load(
                item.icon.getImageUrlByWidth(Screen.dp(48)),
                VKImageController.ImageParams(squircleCurvature = 4.9),
            )
            titleView.text = item.title
            item.badgeInfo.applyToViews(CounterType.WITH_PLUS, counterView, dotView)
            // The locking click listener is used, and it is set again on each bind so the tap
            // carries this item and its section-wide index.
            itemView.setOnClickListenerWithLock { presenter.onCustomItemClicked(item, item.trackCode, innerIndex) }
        }
    }
}
