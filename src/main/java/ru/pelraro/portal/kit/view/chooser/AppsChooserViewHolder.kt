/*
 * Base for chooser view holders; each subclass binds one item type, using a context.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class AppsChooserViewHolder<T : AppsChooserItem>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(context: Context, item: T)
}
