/*
 * Holds one option row: bind sets the title, attaches a click handler that passes the bound item
 * to the adapter's listener, and styles the title from the shared Config.
 */
package ru.pelraro.ui.addressbook.card

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.qr.R

class PersonOptionViewHolder(view: View,
                             private val config: PersonOptionAdapter.Config,
                             private val clickListener: PersonOptionAdapter.OnItemClickListener) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private var item: PersonOptionItem? = null

    private fun applyActiveStyle() {
        titleView.setTextColor(config.activeItemColor)
        titleView.typeface = config.sansRomanMedium
    }

    private fun applyInactiveStyle() {
        titleView.setTextColor(config.deactivatedItemColor)
        titleView.typeface = config.sansRomanRegular
    }

    fun bind(item: PersonOptionItem) {
        itemView.setOnClickListener { clickListener.onItemClick(item) }
        this.item = item
        titleView.setText(item.title)
        // Both branches set both the color and the typeface, so a recycled row keeps none of its
        // earlier style.
        if (item.isSelected)
            applyActiveStyle()
        else
            applyInactiveStyle()
    }
}
