package ru.pelraro.search.common.ui.recycler.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : BaseListItemUi>(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The default binds nothing; subclasses bind their own item type.
     */
    open fun bind(item: T) {}
}
