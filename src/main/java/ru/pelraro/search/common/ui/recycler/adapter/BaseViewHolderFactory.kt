/*
 * Base for holder factories; inflateView uses the parent for layout params but passes attachToRoot
 * false, since RecyclerView attaches item views itself.
 */
package ru.pelraro.search.common.ui.recycler.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class BaseViewHolderFactory<T : BaseListItemUi> {
    protected fun ViewGroup.inflateView(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    abstract fun createViewHolder(parent: ViewGroup): BaseViewHolder<*>
}
