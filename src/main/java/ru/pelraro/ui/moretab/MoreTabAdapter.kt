/*
 * Fills rows inflated from more_list_item with More-tab items; each holder finds its views once
 * and refills them on every bind, so recycled rows carry nothing over.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Shows the More-tab items: title, optional description, image and background. A click runs the
 * item's action.
 */
class MoreTabAdapter(context: Context) : RecyclerView.Adapter<MoreTabAdapter.ItemHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var items: List<MoreTabListItem> = emptyList()

    /**
     * The list is stored as given, not copied, and notifyDataSetChanged rebinds every row, since
     * no per-item changes are computed.
     */
    fun setItems(items: List<MoreTabListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(inflater.inflate(R.layout.more_list_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position])
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lookups are nullable, so a layout lacking one of these views still binds and simply
         * skips it.
         */
        private val title: TextView? = itemView.findViewById(R.id.title)
        private val description: TextView? = itemView.findViewById(R.id.description)
        private val image: ImageView? = itemView.findViewById(R.id.image)

        fun bind(item: MoreTabListItem) {
            title?.text = item.title
            description?.apply {
                text = item.description
                visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            image?.setImageResource(item.imageRes)
            itemView.setBackgroundResource(item.background)
            // Replaces the listener from the row's previous item on each bind, so a recycled row
            // runs the action of the item it now shows.
            itemView.setOnClickListener { item.clickAction() }
        }
    }
}
