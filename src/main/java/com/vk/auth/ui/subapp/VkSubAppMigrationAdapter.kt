/*
 * RecyclerView adapter that shows a list of migration entries, each as a VkMigrationItemView with
 * a title and an icon. setMigrationItems replaces the whole list and refreshes every row, and
 * there is a single view type.
 */
package com.vk.auth.ui.subapp

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.ui.migration.VkMigrationItemView

internal class VkSubAppMigrationAdapter : RecyclerView.Adapter<VkSubAppMigrationAdapter.SubAppMigrationViewHolder>() {

    private val migrationItems = mutableListOf<MigrationInfoItem>()

    override fun getItemCount() = migrationItems.size

    fun setMigrationItems(migrationItems: List<MigrationInfoItem>) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list have no effect until the next call.
        this.migrationItems.clear()
        this.migrationItems.addAll(migrationItems)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubAppMigrationViewHolder(parent)

    override fun onBindViewHolder(holder: SubAppMigrationViewHolder, position: Int) {
        holder.bind(migrationItems[position])
    }

    /**
     * Payloads are ignored: the base implementation calls the two-argument bind, so partial
     * updates rebind the full item.
     */
    override fun onBindViewHolder(holder: SubAppMigrationViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    class SubAppMigrationViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(VkMigrationItemView(parent.context)) {

        init {
            // A view built in code has no layout params yet, so each row is set to the parent's
            // width and to its own content's height.
            itemView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        /**
         * The cast matches the VkMigrationItemView passed to the superclass constructor.
         */
        private val migrationView = itemView as VkMigrationItemView

        fun bind(infoItem: MigrationInfoItem) {
            migrationView.setText(infoItem.title)
            migrationView.setDrawable(infoItem.iconId)
        }
    }

    internal data class MigrationInfoItem(
        val title: String,
        @DrawableRes
        val iconId: Int
    )
}
