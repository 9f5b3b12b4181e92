/*
 * Shows a list of catalog categories in a RecyclerView. setItems replaces the whole backing list
 * and redraws every row, and clear empties it. Each row is a CategoryViewHolder that is built with
 * the presenter and bound to the category at its position. Separator info is supplied through
 * VkSeparatorProvider.
 */
package com.vk.superapp.apps.redesignv2.adapter.categories

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.lists.Clearable
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.CategoryViewHolder
import com.vk.superapp.apps.redesignv2.categories.VKAppsCatalogCategoriesContract

internal class CategoriesAdapter(private val presenter: VKAppsCatalogCategoriesContract.Presenter) :
    RecyclerView.Adapter<CategoryViewHolder>(), Clearable, VkSeparatorProvider {

    private val categories: MutableList<CatalogItem.Section.Category> = mutableListOf()

    override fun clear() {
        categories.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun getSectionPadding(position: Int) = 0

    /**
     * Only the first row asks for separator type 4. All later rows get 0, and section padding is 0
     * for every row.
     */
    override fun getSeparatorType(position: Int) =
        if (position == 0) 4 else 0

    fun setItems(newItems: List<CatalogItem.Section.Category>) {
        categories.clear()
        categories.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val model = categories[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(parent, presenter)
    }
}
