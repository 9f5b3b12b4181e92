/*
 * Binds an AppItem to a chooser row: a title, an icon, a toggle icon with a state tag, and a
 * reorder handle. The title uses the name from config when there is one and the string resource
 * otherwise.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.portal.kit.R

class AppViewHolder(itemView: View) : AppsChooserViewHolder<AppItem>(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.app_title)
    private val chooseIconView = itemView.findViewById<ImageView>(R.id.app_to_choose_icon)
    private val togglerView = itemView.findViewById<ImageView>(R.id.app_toggler)
    private val reorderView = itemView.findViewById<View>(R.id.reorder_app)

    override fun bind(context: Context, item: AppItem) {
        titleView.text = item.getAppNameFromConfig() ?: context.getString(item.getAppNameRes())
        chooseIconView.setImageResource(item.getAppIconRes())
        val (togglerIcon, tag) = resolveIconState(item)
        togglerView.setImageResource(togglerIcon)
        togglerView.tag = tag
        // The handle is shown only for items that are both chosen and movable. INVISIBLE keeps its
        // space, so the row layout does not shift.
        reorderView.visibility = if (item.isSelected() && item.isHighlighted()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The checks run in this order. A removable, chosen item gets the disable icon. Any
     * non-removable item gets the permanent icon, chosen or not. A removable, unchosen item gets
     * the enable icon. The tag records which case applied.
     */
    private fun resolveIconState(item: AppItem): Pair<Int, String> = when {
        item.isRemovable() && item.isSelected() -> Pair(R.drawable.ic_chooser_disable_app, "chosen")
        !item.isRemovable() -> Pair(R.drawable.ic_chooser_permanent_app, "non_removable")
        else -> Pair(R.drawable.ic_chooser_enable_app, "not_chosen")
    }
    fun getReorderView(): View = reorderView
    fun getTogglerView(): ImageView = togglerView
}
