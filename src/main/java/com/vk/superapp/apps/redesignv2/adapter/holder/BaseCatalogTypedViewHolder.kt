/*
 * Inflates the given layout into the parent without attaching it, and keeps the last bound item
 * for subclasses.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseCatalogTypedViewHolder<T : Any>(
    @LayoutRes layoutRes: Int,
    container: ViewGroup
) : RecyclerView.ViewHolder(LayoutInflater.from(container.context).inflate(layoutRes, container, false)) {

    lateinit var item: T

    /**
     * The item is stored first so that onBind and click listeners can read it; reading it before
     * the first bind throws.
     */
    fun bind(item: T) {
        this.item = item
        onBind(item)
    }

    protected abstract fun onBind(item: T)

    open fun payload(payload: Bundle) {

    }
}
