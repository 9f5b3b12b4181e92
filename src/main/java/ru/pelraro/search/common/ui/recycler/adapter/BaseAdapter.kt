/*
 * Delegates all per-item work to a ViewHolderProvider: the item's class picks the view type, that
 * type picks the holder to create, and the item is then bound to it.
 */
package ru.pelraro.search.common.ui.recycler.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

internal abstract class BaseAdapter<T : BaseListItemUi>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val viewHolderProvider: ViewHolderProvider
) : ListAdapter<T, BaseViewHolder<*>>(diffCallback) {

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // getItem reads from the list last submitted to ListAdapter.
        viewHolderProvider.bindViewHolder(holder, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return viewHolderProvider.createViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return viewHolderProvider.getViewType(getItem(position))
    }
}
