/*
 * Binds BaseAppItem rows into one of three holders chosen by each item's viewType: a section
 * title, a full-width app row, or a nested horizontal list whose cells reuse the app holder in
 * stacked form. setItems diffs the new rows against the old ones with the items' own checkTheSame
 * and checkEquals, while addItems appends a page without comparing. Taps leave through the two
 * constructor callbacks: onAppClick for any app, whether in a row or a carousel cell, and
 * onShowMore for a section title.
 */
package com.vk.superapp.apps.internal

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappImage

/**
 * Rows of the mini apps / games list: a section header (a tap shows the whole section), an
 * application row, or a horizontal carousel of applications for every carousel item.
 */
internal class MiniAppsAdapter(
    private val onAppClick: (WebApiApplication) -> Unit,
    private val onShowMore: (AppsSection) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows in display order; getItemViewType and onBindViewHolder read it by adapter position.
     */
    private val items = ArrayList<BaseAppItem>()

    /** Replaces the rows; rows the same by [BaseAppItem.checkTheSame] are kept and rebound if changed. */
    fun setItems(apps: List<BaseAppItem>) {
        // Snapshot of the rows before replacement, because items itself is overwritten before the
        // diff is dispatched.
        val old = ArrayList(items)
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = apps.size
            // An AppItem matches by application id, while a carousel matches any carousel of the
            // same viewType, so a refreshed carousel is rebound in place instead of being removed
            // and inserted again.
            override fun areItemsTheSame(oldPos: Int, newPos: Int) = old[oldPos].checkTheSame(apps[newPos])
            // Asked only for pairs judged the same; false makes DiffUtil report the row as changed
            // so it is rebound.
            override fun areContentsTheSame(oldPos: Int, newPos: Int) = old[oldPos].checkEquals(apps[newPos])
        })
        // The data must already be the new list when the updates are dispatched, because the
        // notifications make the RecyclerView read rows from it.
        items.clear()
        items.addAll(apps)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Appends a page after the current rows; the appended rows are not checked against those
     * already shown.
     */
    fun addItems(apps: List<BaseAppItem>) {
        val start = items.size
        items.addAll(apps)
        // Example: with 10 rows and a page of 5, positions 10 to 14 are reported inserted.
        notifyItemRangeInserted(start, apps.size)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * HEADER gets the title row, APP and GAME share the full-width app row, and any other type
     * falls to the carousel holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        HEADER -> HeaderHolder(parent)
        APP, GAME -> AppHolder(parent, horizontal = true)
        else -> CarouselHolder(parent)
    }

    /**
     * Binding goes by the item's class, not its type, so each class's viewType must lead to the
     * matching holder above or the cast throws; a row of any other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HeaderItem -> (holder as HeaderHolder).bind(item.section)
            is AppItem -> (holder as AppHolder).bind(item.app)
            is BaseCarouselItem -> (holder as CarouselHolder).bind(item.apps)
        }
    }

    private inner class HeaderHolder(parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context)) {
        private val title = itemView as TextView

        init {
            title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            title.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(4))
        }

        fun bind(section: AppsSection) {
            title.text = section.title
            // Each bind replaces the listener, so a recycled holder reports the section it now
            // shows.
            title.setOnClickListener { onShowMore(section) }
        }
    }

    /**
     * One application: icon and title side by side as a list row when horizontal, otherwise
     * stacked and centred as a carousel cell.
     */
    private inner class AppHolder(parent: ViewGroup, horizontal: Boolean) :
        RecyclerView.ViewHolder(LinearLayout(parent.context)) {
        /**
         * The controller comes from the superappImage factory; its view becomes the first child,
         * ICON_DP square.
         */
        private val image: VKImageController<View> = superappImage.factory.create(parent.context)
        private val title = TextView(parent.context)

        init {
            (itemView as LinearLayout).apply {
                orientation = if (horizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                gravity = if (horizontal) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
                setPadding(Screen.dp(12), Screen.dp(6), Screen.dp(12), Screen.dp(6))
                addView(image.view, LinearLayout.LayoutParams(Screen.dp(ICON_DP), Screen.dp(ICON_DP)))
                addView(title)
            }
            // Only the list row sets full-width params; a carousel cell gets its default params
            // from the nested list's layout manager.
            if (horizontal) itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            title.setPadding(Screen.dp(8), 0, Screen.dp(8), 0)
            title.maxLines = 2
        }

        fun bind(app: WebApiApplication) {
            // The URL is picked for the icon's pixel width, so the image fits the ICON_DP box at
            // the device's density.
            image.load(app.icon.getImageUrlByWidth(Screen.dp(ICON_DP)), VKImageController.ImageParams())
            title.text = app.title
            // Set on each bind, so the tap reports the app now shown by a recycled holder.
            itemView.setOnClickListener { onAppClick(app) }
        }
    }

    /**
     * The inner adapter is made once per holder and reads apps, which bind refills for each
     * carousel item.
     */
    private inner class CarouselHolder(parent: ViewGroup) : RecyclerView.ViewHolder(RecyclerView(parent.context)) {
        private val apps = ArrayList<WebApiApplication>()

        init {
            (itemView as RecyclerView).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = object : RecyclerView.Adapter<AppHolder>() {
                    override fun getItemCount() = apps.size
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppHolder(parent, horizontal = false)
                    // Cells are stacked AppHolders, so a carousel tap reaches the same onAppClick
                    // as a list row.
                    override fun onBindViewHolder(holder: AppHolder, position: Int) = holder.bind(apps[position])
                }
            }
        }

        /**
         * The whole inner list is copied and refreshed on every bind, as nothing tells which cells
         * changed.
         */
        fun bind(items: List<WebApiApplication>) {
            apps.clear()
            apps.addAll(items)
            (itemView as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    private companion object {
        const val HEADER = 0
        const val APP = 1
        const val GAME = 6
        /**
         * Icon side in dp, used for both the view size and the requested image width.
         */
        const val ICON_DP = 48
    }
}
