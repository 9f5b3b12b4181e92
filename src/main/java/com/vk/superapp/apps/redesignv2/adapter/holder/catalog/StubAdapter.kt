/*
 * Supplies placeholder rows for a loading state. StubAdapter keeps an untyped list only for its
 * size, and every row is a StubItemHolder showing a squircle icon filled with the theme's tint
 * background colour. setItems replaces the list and rebinds everything.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.drawable.squircle.SquircleColorDrawable
import com.vk.core.extensions.view
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.holder.BaseCatalogTypedViewHolder

private class StubAdapter : RecyclerView.Adapter<StubAdapter.StubItemHolder>() {
    private val items = ArrayList<Any?>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: StubItemHolder, position: Int) {
        // Stub items carry no data, the holder is always bound to Unit
        items[position]
        holder.bind(Unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StubItemHolder {
        return StubItemHolder(parent)
    }

    /**
     * Copies the given items into the adapter's own list and then signals a full data change,
     * since no diffing is done.
     */
    fun setItems(newData: ArrayList<Any?>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    class StubItemHolder(container: ViewGroup) :
        BaseCatalogTypedViewHolder<Unit>(R.layout.vk_item_apps_catalog_loading_stub_item, container) {

        /**
         * The icon is set once at creation because onBind does nothing, so a reused holder keeps
         * the same drawable.
         */
        init {
            view<ImageView>(R.id.stub_icon)
                .setImageDrawable(createIconDrawable())
        }

        private fun createIconDrawable(): SquircleColorDrawable {
            // The colour is resolved from the holder's context theme, so it follows the current
            // light or dark palette.
            val tintColor = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_content_tint_background)
            return SquircleColorDrawable(
                color = tintColor,
            )
        }

        override fun onBind(item: Unit) = Unit
    }
}
