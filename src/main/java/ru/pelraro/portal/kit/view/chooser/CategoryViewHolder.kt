/*
 * Binds a header row to its title view. An empty header hides the title with INVISIBLE, so the row
 * keeps its space; otherwise the title shows the header's string resource.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.View
import android.widget.TextView
import ru.pelraro.portal.kit.R

internal class CategoryViewHolder(itemView: View) : AppsChooserViewHolder<CategoryItem>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.app_chooser_category)

    override fun bind(context: Context, category: CategoryItem) {
        if (category.isEmpty) {
            titleView.visibility = View.INVISIBLE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = context.getString(category.textRes)
        }
    }

}
