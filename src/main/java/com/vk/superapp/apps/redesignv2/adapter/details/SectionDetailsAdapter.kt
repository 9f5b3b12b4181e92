/*
 * Holds the single-app entries of a section details list. setItems replaces them all and addItems
 * appends more. Each entry is bound to an AppViewHolder, and every holder forwards clicks to the
 * shared AppClickListener.
 */
package com.vk.superapp.apps.redesignv2.adapter.details

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.VkSeparatorProvider
import com.vk.lists.Clearable
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.details.AppViewHolder
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

internal class SectionDetailsAdapter(private val appClickListener: AppClickListener) :
    RecyclerView.Adapter<AppViewHolder>(), Clearable, VkSeparatorProvider {

    private val apps: MutableList<CatalogItem.Section.SingleApp> = mutableListOf()

    /**
     * The size is read before appending so that the notified range starts at the first new row.
     * With 5 apps and 3 new ones, rows 5 to 7 are announced as inserted; an empty list notifies a
     * range of zero.
     */
    fun addItems(newItems: List<CatalogItem.Section.SingleApp>) {
        val insertPos = apps.size
        apps.addAll(newItems)
        notifyItemRangeInserted(insertPos, newItems.size)
    }

    override fun clear() {
        apps.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = apps.size

    override fun getSectionPadding(position: Int) = 0

    override fun getSeparatorType(position: Int) =
        if (position == 0) 4 else 0

    fun setItems(newItems: List<CatalogItem.Section.SingleApp>) {
        apps.clear()
        apps.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val model = apps[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(parent, appClickListener)
    }
}
