/*
 * Base view holder typed to one Item subtype. bind fills the row, and a shared helper inflates a
 * layout for a parent.
 */
package com.vk.superapp.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

internal abstract class ItemViewHolder<T : Item>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)

    protected companion object {
        @JvmStatic
        protected fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
            return LayoutInflater
                .from(parent.context)
                .inflate(layoutRes, parent, false)
        }
    }
}
