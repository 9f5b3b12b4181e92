/*
 * Binds a category tile: an icon that CategoriesUtils picks by the category's section id, and the
 * category's title. The click listener is set once, when the holder is created. It reads the
 * holder's item at tap time instead of capturing one, so a recycled holder opens the category,
 * track code and index it shows now.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.view
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.CategoriesUtils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.mvp.CategoryClickListener

/** A category row: the section's icon and the category's title; a tap opens the category. */
internal class CategoryViewHolder(container: ViewGroup, listener: CategoryClickListener) :
    VKAppsCatalogSectionViewHolder<CatalogItem.Section.Category>(R.layout.vk_item_apps_catalog_category, container) {

    private val iconView = view<ImageView>(R.id.category_icon)
    private val titleView = view<TextView>(R.id.category_title)

    init {
        itemView.setOnClickListenerWithLock {
            listener.openCategory(item.category, item.trackCode, item.index)
        }
    }

    override fun onBind(item: CatalogItem.Section.Category) {
        iconView.setImageResource(CategoriesUtils.getIconIdForSectionId(item.category.sectionId))
        titleView.text = item.category.title
    }
}
