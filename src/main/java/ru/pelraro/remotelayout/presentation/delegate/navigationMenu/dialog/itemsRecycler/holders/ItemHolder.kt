/*
 * Renders one navigation menu entry: its title, badge, highlight styling, icon and click handling.
 * bind sets text and colors right away, then loads the icon in a coroutine on the main dispatcher.
 * Before starting, it cancels any load begun by an earlier bind of this recycled holder, so an old
 * image cannot land on a new row. Clicks pass the entry's action and title to the callback
 * supplied by the factory.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.holders

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.NavigationMenuContentDelegate
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState
import ru.pelraro.remotelayout.utils.ImageLoader

internal class ItemHolder(
    private val context: Context,
    view: View,
    private val imageLoader: ImageLoader,
    private val colors: NavigationMenuContentDelegate.Colors?,
    private val sizes: NavigationMenuContentDelegate.Sizes?,
    private val clickListener: (action: Action, itemLabel: String) -> Unit,
) : RecyclerView.ViewHolder(view), NavigationItemHolder {

    override fun bind(item: NavigationDialogItemState) {
        item as NavigationDialogItemState.ItemState
        titleView.text = item.title
        // A null badge clears text left from a row this holder showed before.
        badgeView.text = item.badge ?: ""

        // Plain colors are the defaults, and a highlighted row swaps in the selected ones. A null
        // color leaves the view's current color unchanged.
        var textColor = colors?.itemText
        var iconColor = colors?.itemIcon

        val typeFaceStyle: Int
        if (item.isHighlighted) {
            typeFaceStyle = Typeface.BOLD
            textColor = colors?.itemSelectedText
            iconColor = colors?.itemSelectedIcon
        } else {
            typeFaceStyle = Typeface.NORMAL
        }
        // Deriving from the current typeface and setting NORMAL explicitly removes bold carried
        // over from a highlighted row this holder showed earlier.
        titleView.typeface = Typeface.create(titleView.typeface, typeFaceStyle)
        textColor?.let { titleView.setTextColor(it) }
        itemView.setOnClickListener { handleItemClick(item) }

        iconJob?.cancel()
        iconJob = CoroutineScope(Dispatchers.Main).launch {
            val drawable = imageLoader.loadImage(context, item.icon, iconColor, sizes?.itemIcon)
            // isActive is false once a later bind has cancelled this job, so a load that finishes
            // late is dropped.
            if (isActive) iconView.setImageDrawable(drawable)
        }
    }

    /**
     * Entries without an action still get the listener, but their clicks do nothing.
     */
    private fun handleItemClick(item: NavigationDialogItemState.ItemState) {
        item.action?.let {
            clickListener.invoke(it, item.title)
        }
    }

    private val iconView: ImageView = itemView.findViewById(R.id.navigationItemIcon)
    private val titleView: TextView = itemView.findViewById(R.id.navigationItemTitle)
    private val badgeView: TextView = itemView.findViewById(R.id.navigationItemBadge)
    private var iconJob: Job? = null
}
