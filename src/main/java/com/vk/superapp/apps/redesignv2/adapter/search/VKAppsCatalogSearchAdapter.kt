/*
 * Drives the search screen's list of CatalogItem rows, where each row's viewType picks a holder
 * and any type without a constant falls back to the header holder. setItems and clear replace the
 * whole list, and addItems appends a page. Clicks from every holder go to the presenter: opening
 * apps and categories, picking and dropping tags, and clearing recent apps. As a
 * VkSeparatorProvider it gives no section padding and separator type 4 only for the first row.
 */
package com.vk.superapp.apps.redesignv2.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.view
import com.vk.core.ui.VkSeparatorProvider
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.lists.Clearable
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.BaseCatalogTypedViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.CategoryViewHolder
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.adapter.holder.details.AppViewHolder
import com.vk.superapp.apps.redesignv2.search.VKAppsCatalogSearchContract

/**
 * Rows of the catalog search: the placeholder's sections (headers, recent apps, categories) or the
 * results (suggested or picked tags, found apps); taps go to [presenter].
 */
internal class VKAppsCatalogSearchAdapter(private val presenter: VKAppsCatalogSearchContract.Presenter) :
    RecyclerView.Adapter<BaseCatalogTypedViewHolder<*>>(), Clearable, VkSeparatorProvider {

    /**
     * Rows in order; every mutation below notifies the adapter after changing this list.
     */
    private val items = ArrayList<CatalogItem>()

    fun setItems(newItems: List<CatalogItem>) {
        items.clear()
        items.addAll(newItems)
        // No diffing is done, so every row is rebound for each new result.
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<CatalogItem>) {
        val insertPos = items.size
        items.addAll(newItems)
        // Example: with 20 rows and a page of 10, positions 20 to 29 are reported inserted.
        notifyItemRangeInserted(insertPos, newItems.size)
    }

    override fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun getSectionPadding(position: Int) = 0

    /**
     * Position 0 gets separator type 4, and every other position gets 0.
     */
    override fun getSeparatorType(position: Int) = if (position == 0) 4 else 0

    /**
     * Category and SingleApp reuse the catalog's holders with the presenter as their listener, and
     * both horizontal list types share one holder. Any other type reaches HeaderHolder, which
     * expects a Header item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCatalogTypedViewHolder<*> = when (viewType) {
        VIEW_TYPE_CATEGORY -> CategoryViewHolder(parent, presenter)
        VIEW_TYPE_SINGLE_APP -> AppViewHolder(parent, presenter)
        VIEW_TYPE_TAG -> TagHolder(parent)
        VIEW_TYPE_TAG_GROUP -> TagGroupHolder(parent)
        VIEW_TYPE_TAGS_EMPTY -> EmptyStubHolder(parent)
        VIEW_TYPE_HORIZONTAL_LIST, VIEW_TYPE_HORIZONTAL_CELL_LIST -> HorizontalListHolder(parent)
        else -> HeaderHolder(parent)
    }

    /**
     * The cast is unchecked because of erasure, so correctness rests on onCreateViewHolder pairing
     * each type with the holder for that item class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseCatalogTypedViewHolder<*>, position: Int) {
        (holder as BaseCatalogTypedViewHolder<CatalogItem>).bind(items[position])
    }

    /** A section's header; the recent apps' header has the button that clears them. */
    private inner class HeaderHolder(parent: ViewGroup) :
        BaseCatalogTypedViewHolder<CatalogItem.Header>(R.layout.vk_item_apps_catalog_search_header, parent) {
        private val titleView = view<TextView>(R.id.header_title)
        private val buttonView = view<TextView>(R.id.header_button)

        init {
            // Wired once when the holder is created; onBind decides whether the button shows.
            buttonView.setOnClickListenerWithLock { presenter.clearRecentApps() }
        }

        override fun onBind(item: CatalogItem.Header) {
            titleView.text = item.sectionHeader.sectionTitle.title
            buttonView.text = item.sectionHeader.buttonName
            // Visible only on the Recent header with a non-empty button name; otherwise gone,
            // taking no space.
            buttonView.setVisibleOrGone(item is CatalogItem.Header.Recent && !item.sectionHeader.buttonName.isNullOrEmpty())
        }
    }

    /** A sideways row of app icons with their titles. */
    private inner class HorizontalListHolder(parent: ViewGroup) :
        BaseCatalogTypedViewHolder<CatalogItem.Section.ListItem>(R.layout.vk_item_apps_catalog_search_horizontal_list, parent) {
        /**
         * Apps of the bound row, refilled on each bind and read by the inner adapter.
         */
        private val apps = ArrayList<SectionAppItem>()

        init {
            (itemView as RecyclerView).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = object : RecyclerView.Adapter<AppIconHolder>() {
                    override fun getItemCount() = apps.size
                    // Each icon holder keeps its row holder so a tap can read the row's track
                    // code.
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppIconHolder(parent, this@HorizontalListHolder)
                    override fun onBindViewHolder(holder: AppIconHolder, position: Int) = holder.bind(apps[position])
                }
            }
        }

        override fun onBind(item: CatalogItem.Section.ListItem) {
            apps.clear()
            apps.addAll(item.apps)
            (itemView as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    private inner class AppIconHolder(parent: ViewGroup, private val row: HorizontalListHolder) :
        BaseCatalogTypedViewHolder<SectionAppItem>(R.layout.vk_item_apps_catalog_search_app_icon, parent) {
        private val iconController = createImageController(this, R.id.app_icon)
        private val titleView = view<TextView>(R.id.app_title)

        init {
            itemView.setOnClickListenerWithLock {
                // bindingAdapterPosition is the icon's place in the inner list, which bound it,
                // and is NO_POSITION (-1) while it has no bound position; the track code is read
                // from the row at tap time.
                presenter.openApp(item, row.item.trackCode, bindingAdapterPosition)
            }
        }

        override fun onBind(item: SectionAppItem) {
            // Icon URL picked for a 56dp width, with the same squircle curvature of 4.9 as
            // paginated section items.
            iconController.load(item.app.getImageUrlByWidth(Screen.dp(56)), VKImageController.ImageParams(squircleCurvature = 4.9))
            titleView.text = item.title
        }
    }

    /** A suggested tag; a tap picks it. */
    private inner class TagHolder(parent: ViewGroup) :
        BaseCatalogTypedViewHolder<CatalogItem.Section.Tag>(R.layout.vk_item_apps_catalog_search_tag, parent) {
        init {
            // Reads the tag from the item bound when the tap happens.
            itemView.setOnClickListenerWithLock { presenter.onTagClicked(item) }
        }

        /**
         * The tag layout's root must be a TextView, as the cast here and in TagGroupHolder assume.
         */
        override fun onBind(item: CatalogItem.Section.Tag) {
            (itemView as TextView).text = item.tag.name
        }
    }

    /** The picked tags; a tap on one drops it. */
    private inner class TagGroupHolder(parent: ViewGroup) :
        BaseCatalogTypedViewHolder<CatalogItem.Section.TagGroup>(R.layout.vk_item_apps_catalog_search_tag_group, parent) {
        private val container = view<LinearLayout>(R.id.tags_container)

        override fun onBind(item: CatalogItem.Section.TagGroup) {
            // Chips are rebuilt on each bind because a recycled group may show a different set of
            // tags.
            container.removeAllViews()
            item.tags.forEach { tag ->
                val tagView = LayoutInflater.from(container.context)
                    .inflate(R.layout.vk_item_apps_catalog_search_tag, container, false) as TextView
                tagView.text = tag.name
                // The cancel icon sits at the chip's end, and a tap anywhere on the chip asks the
                // presenter to drop that tag.
                tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.vk.core.icons.sak.generated.R.drawable.vk_icon_cancel_16, 0)
                tagView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tagView.setOnClickListenerWithLock { presenter.onTagRemoveClicked(tag) }
                container.addView(tagView)
            }
        }
    }

    /** Shown when the picked tags match no app. */
    private class EmptyStubHolder(parent: ViewGroup) :
        BaseCatalogTypedViewHolder<CatalogItem>(R.layout.vk_item_apps_catalog_tags_empty_stub, parent) {
        /**
         * A fixed layout, so there is nothing to bind.
         */
        override fun onBind(item: CatalogItem) = Unit
    }

    /**
     * These values must match the viewType values in CatalogItem; the header types 0 to 2 have no
     * constant and reach the else branch.
     */
    private companion object {
        const val VIEW_TYPE_SINGLE_APP = 5
        const val VIEW_TYPE_HORIZONTAL_LIST = 6
        const val VIEW_TYPE_HORIZONTAL_CELL_LIST = 7
        const val VIEW_TYPE_CATEGORY = 4
        const val VIEW_TYPE_TAG = 9
        const val VIEW_TYPE_TAG_GROUP = 10
        const val VIEW_TYPE_TAGS_EMPTY = 11
    }
}
