/*
 * Backs a list of MenuItem rows. setItems and setSelectedPosition replace state and call
 * notifyDataSetChanged, so the list rebinds. getView then fills each row's title, makes the
 * selected row bold with the selected colors, and starts a main-thread coroutine to load its icon.
 * Each icon view keeps its loading Job in its tag, so a reused row cancels the earlier load before
 * starting a new one. measureMaxWidth feeds rows through getView to find the widest one in pixels.
 */
package ru.pelraro.remotelayout.presentation.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.menu.MenuItem
import ru.pelraro.remotelayout.presentation.delegate.menu.MenuDelegate
import ru.pelraro.remotelayout.utils.ImageLoader

class MenuAdapter(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val colors: MenuDelegate.Colors?
) : BaseAdapter() {
    /**
     * Runs icon loads on the main dispatcher, so drawables can be set on views directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Resolved on first use and truncated to whole pixels.
     */
    private val iconSize: Int by lazy {
        context.resources.getDimension(R.dimen.popup_icon_size).toInt()
    }
    private var selectedPosition: Int? = null
    private var items: List<MenuItem> = emptyList()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rootView = convertView ?: LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false)

        val isSelected = position == selectedPosition
        val textColor = if (isSelected) {
            colors?.popupSelectedItemText
        } else {
            colors?.popupItemText
        }
        // When colors is null the tint stays null and is passed that way to the image loader.
        val iconTinColor = if (isSelected) {
            colors?.popupSelectedItemIcon
        } else {
            colors?.popupItemIcon
        }
        val textStyle = if (isSelected) {
            Typeface.BOLD
        } else {
            Typeface.NORMAL
        }

        val item = items[position]
        val titleView = rootView.findViewById<TextView>(R.id.tv_title)
        val iconView = rootView.findViewById<ImageView>(R.id.iv_icon)

        titleView.text = item.title
        titleView.setTextAppearance(R.style.PopupTextAppearance)
        // Applied after the text appearance so the bold or normal weight is set on top of the
        // style's typeface.
        titleView.setTypeface(titleView.typeface, textStyle)
        textColor?.let {
            titleView.setTextColor(it)
        }
        (iconView.tag as? Job)?.cancel()
        iconView.tag = scope.launch {
            val drawable = imageLoader.loadImage(context, item.imagePath, iconTinColor, iconSize)
            // Skips the drawable if the job was cancelled while the image loaded.
            if (isActive) {
                iconView.setImageDrawable(drawable)
            }
        }
        return rootView
    }

    fun setItems(items: List<MenuItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int?) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun measureMaxWidth(): Int {
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // Stays 0 when there are no items.
        var maxWidth = 0
        var viewType = 0
        var parent: FrameLayout? = null
        var dummyView: View? = null
        for (index in 0 until count) {
            val nextViewType = getItemViewType(index)
            // A view is reused only within one view type, and a type change drops it so that
            // getView inflates a new one.
            if (nextViewType != viewType) {
                dummyView = null
                viewType = nextViewType
            }
            // One FrameLayout serves as the inflation parent for every row.
            if (parent == null) {
                parent = FrameLayout(context)
            }
            dummyView = getView(index, dummyView, parent)
            // UNSPECIFIED specs let each row take its natural width.
            dummyView.measure(desiredWidth, desiredHeight)
            val itemWidth = dummyView.measuredWidth
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth
            }
        }
        return maxWidth
    }
}
