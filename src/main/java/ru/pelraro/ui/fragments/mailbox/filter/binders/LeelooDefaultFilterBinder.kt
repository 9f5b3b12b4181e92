/*
 * Builds the toolbar and drop-down views for a filter directly in code, taking colour and title
 * size from the toolbar configuration. createFolderView makes fresh views on each call, while
 * createSpinnerView reuses a recycled FilterRow and rebinds it.
 */
package ru.pelraro.ui.fragments.mailbox.filter.binders

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * Toolbar view: the folder name, with the chosen filter's name under it unless the filter is the
 * default one. Drop-down row: the filter icon and name, bold when selected.
 */
class LeelooDefaultFilterBinder(private val toolbarConfiguration: ToolbarConfiguration) : FilterBinder {

    override fun createFolderView(context: Context, parent: ViewGroup?, folder: MailBoxFolder?, filter: Filter): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_VERTICAL
        val title = TextView(context)
        title.setSingleLine()
        title.ellipsize = TextUtils.TruncateAt.END
        title.setTextColor(toolbarConfiguration.titleTextColor)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarConfiguration.filterSpinnerTitleSize)
        // A null folder and a null name both show an empty title.
        title.text = folder?.name.orEmpty()
        layout.addView(title)
        // With the Leeloo creators the "all" filter has a name, so only the type check keeps its
        // subtitle off. A filter with nameResId 0 also gets no subtitle.
        if (!FilterUtils.isDefaultFilter(filter) && filter.nameResId != 0) {
            val subtitle = TextView(context)
            subtitle.setSingleLine()
            subtitle.ellipsize = TextUtils.TruncateAt.END
            subtitle.setTextColor(toolbarConfiguration.titleTextColor)
            subtitle.setText(filter.nameResId)
            layout.addView(subtitle)
        }
        return layout
    }

    override fun createSpinnerView(context: Context, isSelected: Boolean, convertView: View?, parent: ViewGroup?, filter: Filter): View {
        // A recycled view of any other class is ignored, and a new row is built instead.
        val row = (convertView as? FilterRow) ?: FilterRow(context)
        row.bind(filter, isSelected)
        return row
    }

    private class FilterRow(context: Context) : LinearLayout(context) {
        private val icon = ImageView(context)
        private val name = TextView(context)

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // This is 12 dp in pixels, truncated: density 2.0 gives 24 px, and density 1.5 gives
            // 18.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(icon)
            name.setPadding(padding, 0, 0, 0)
            name.setSingleLine()
            addView(name)
        }

        fun bind(filter: Filter, isSelected: Boolean) {
            // Rows are recycled, so both branches set the visibility rather than relying on the
            // state an earlier filter left behind.
            if (filter.emptyIconResId != 0) {
                icon.setImageResource(filter.emptyIconResId)
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
            // Falls back to the type name, for example UNREAD, when no name resource is set.
            if (filter.nameResId != 0) name.setText(filter.nameResId) else name.text = filter.toString()
            // NORMAL is set explicitly so that a row which was once selected loses its bold when
            // it is rebound.
            name.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            // This also sets the view's own selected state, not just the bold text.
            this.isSelected = isSelected
        }
    }
}
