/*
 * Feeds the chooser RecyclerView from an AppsChooserItemsList built from the given apps, mixing
 * app rows (view type 0) with category rows. A tap on a row's toggler reports the app id to
 * OnAppActionListener, and a press on the reorder handle starts a drag through StartDragListener.
 * Drag moves (moveItem) and caller moves (moveApp) both go through applyMove. It swaps items step
 * by step, notifies the view, and reports the move with indices from adjustIndex. updateAppState
 * sets one row's chosen flag and refreshes the last category row when the list reports a category
 * change.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp

class AppsChooserAdapter(
    private val context: Context,
    apps: List<ChoosableApp>,
    private val appActionListener: OnAppActionListener,
    private val startDragListener: StartDragListener
) : RecyclerView.Adapter<AppsChooserViewHolder<*>>() {
    interface OnAppActionListener {
        fun onAppSelected(appId: String)

        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    private val itemsList = AppsChooserItemsList(apps)

    private fun createAppHolder(view: View): AppsChooserViewHolder<*> {
        val holder = AppViewHolder(view)
        holder.getTogglerView().setOnClickListener { v -> onAppClick(holder, this, v) }
        holder.getReorderView().setOnTouchListener { v, event -> onAppTouch(this, holder, v, event) }
        return holder
    }

    private fun onAppClick(holder: AppViewHolder, adapter: AppsChooserAdapter, view: View) {
        // When no item is found for the holder's current position, the null check skips the
        // callback.
        val index = holder.adapterPosition
        val item = adapter.itemsList.getItemOrNull(index)
        if (item != null) {
            adapter.appActionListener.onAppSelected(item.getAppId())
        }
    }

    private fun onAppTouch(
        adapter: AppsChooserAdapter,
        holder: AppViewHolder,
        view: View,
        event: MotionEvent
    ): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.startDragListener.startDrag(holder)
        }
        // Returning false leaves the touch unconsumed, so the event still reaches the view's other
        // handling after the drag starts.
        return false
    }

    private fun isMovableApp(appsChooserItem: AppsChooserItem): Boolean {
        // Category rows are never valid drop targets; only apps that are both chosen and movable
        // are.
        return appsChooserItem !is CategoryItem && appsChooserItem.isSelected() && appsChooserItem.isHighlighted()
    }

    private fun applyMove(fromPosition: Int, toPosition: Int) {

        // Both indices are taken before any swap changes the list, so the listener gets values
        // based on the positions before the move.
        val originalFrom = itemsList.adjustIndex(fromPosition)
        val originalTo = itemsList.adjustIndex(toPosition)

        // Shift the item one step at a time towards its new position
        if (fromPosition < toPosition) {
            // Example: moving 2 to 5 swaps (2,3), (3,4) and (4,5). This carries the item to 5
            // while the three items in between each shift up by one.
            for (i in fromPosition until toPosition) {
                itemsList.swap(i, i + 1)
            }
        } else {
            for (i in fromPosition downTo (toPosition + 1)) {
                itemsList.swap(i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        // If adjustIndex maps both positions to the same index, the view still animates the move
        // but the listener is not told.
        if (originalFrom != originalTo) {
            appActionListener.onItemMoved(originalFrom, originalTo)
        }
    }

    fun moveApp(app: ChoosableApp, position: Int) {
        val fromPosition = itemsList.indexOfApp(app.appId)
        applyMove(fromPosition, position)
    }

    override fun onBindViewHolder(holder: AppsChooserViewHolder<*>, position: Int) {
        when (val item = itemsList.getItem(position)) {
            is AppItem -> (holder as AppViewHolder).bind(context, item)
            is CategoryItem -> (holder as CategoryViewHolder).bind(context, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsChooserViewHolder<*> {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Type 0 is the AppItem view type; any other type is inflated as a category row.
        if (viewType == 0) {
            val view = layoutInflater.inflate(R.layout.app_to_choose, parent, false)
            return createAppHolder(view)
        }

        val view = layoutInflater.inflate(R.layout.app_to_choose_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int = itemsList.getSize()

    override fun getItemViewType(position: Int): Int = itemsList.getItem(position).getViewType()
    fun updateAppState(app: ChoosableApp) {
        val pos = itemsList.indexOfApp(app.appId)
        itemsList.getItem(pos).setSelected(app.isChosen)
        notifyItemChanged(pos)

        // The extra refresh happens only when updateCategoryState reports a change, and the row
        // refreshed is the last category row.
        if (itemsList.updateCategoryState()) {
            notifyItemChanged(itemsList.findLastCategoryIndex())
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Only the target row is checked. A drop onto a category row, or onto an unchosen or
        // non-movable app, is ignored, so those rows act as barriers to dragging.
        if (!isMovableApp(itemsList.getItem(toPosition))) {
            return
        }

        applyMove(fromPosition, toPosition)
    }
}
