/*
 * Displays launcher icon choices in a RecyclerView, one icon_item row per IconItem. setItems
 * replaces the whole list and redraws it. Each holder shows the icon's drawable and title, marks
 * locked entries with the lock image and a tertiary text color, and keeps its background only for
 * the selected entry. Row taps go to the single listener set through setBindOnClickIconListener,
 * which is cleared when the adapter leaves its RecyclerView.
 */
package ru.pelraro.gamification.settings.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import ru.pelraro.gamification.R

internal class IconSectionAdapter : RecyclerView.Adapter<IconSectionAdapter.IconViewHolder>() {
    private val items = mutableListOf<IconItem>()
    private var listener: BindOnClickIconListener? = null

    /**
     * Copies into the adapter's own list, so later changes to newList's contents are not shown;
     * every row is rebound after the call.
     */
    fun setItems(newList: List<IconItem>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    fun setBindOnClickIconListener(newBindOnClickIconListener: BindOnClickIconListener) {
        listener = newBindOnClickIconListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.icon_item,
                parent,
                false
            )
        return IconViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Dropping the listener here means taps after detaching reach nothing until a new listener is
     * set.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        listener = null
    }

    inner class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.icon)
        private val lockIconView: ImageView = view.findViewById(R.id.lock_icon)
        private val subtitleView: TextView = view.findViewById(R.id.subtitle)
        /**
         * Captured once from the freshly inflated layout so a recycled holder can be restored
         * after showing a locked or unselected item.
         */
        private val defaultLockVisibility = lockIconView.visibility
        private val defaultSubtitleColors = subtitleView.textColors
        private val defaultIconBackground = iconView.background

        fun bind(item: IconItem) {
            subtitleView.setText(item.icon.resTitle)
            val drawable = ContextCompat.getDrawable(iconView.context, item.icon.resIcon)
            iconView.setImageDrawable(drawable)

            if (!item.isAvailable) {
                lockIconView.visibility = View.VISIBLE
                subtitleView.setTextColor(
                    MaterialColors.getColor(itemView, ru.pelraro.design_system_attributes.R.attr.vkuiColorTextTertiary)
                )
            } else {
                lockIconView.visibility = defaultLockVisibility
                subtitleView.setTextColor(defaultSubtitleColors)
            }

            // Only the selected icon keeps the layout's background; others are cleared to
            // transparent.
            if (!item.isSelected) {
                iconView.setBackgroundColor(Color.TRANSPARENT)
            } else {
                iconView.background = defaultIconBackground
            }

            // Re-set on every bind so a recycled row reports the item it now shows.
            itemView.setOnClickListener { handleItemClick(item, it) }
        }

        private fun handleItemClick(item: IconItem, view: View) {
            listener?.onIconClick(item)
        }
    }

    interface BindOnClickIconListener {
        fun onIconClick(item: IconItem)
    }
}
