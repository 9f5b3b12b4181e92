/*
 * Base for the list's view holders. It stores a listener, params and a nesting level, all set from
 * outside through setters, and offers them to subclasses. The base bind only logs the item's
 * holder type. Subclasses override bind with their own rendering.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.logic.content.HolderType
import ru.pelraro.util.log.Log

abstract class BaseHolder<Item : HolderType>(view: View) : RecyclerView.ViewHolder(view) {
    private var nestingLevel: Int? = null
    private var listener: HolderListener? = null
    private var params: HolderParams? = null
    protected val context: Context = itemView.context

    open fun bind(item: Item) {
        holderLog.v("bind ${item.holderType}")
    }

    // Subclasses cast the listener to their own listener type
    protected fun getListener(): Any? {
        return listener
    }

    // Subclasses cast the params to their own params type
    protected fun getParams(): Any? {
        // The params are returned untyped; a null result means none were set.
        return params
    }

    fun getNestingLevel(): Int? {
        return nestingLevel
    }

    fun setListener(listener: HolderListener?) {
        this.listener = listener
    }

    fun setNestingLevel(nestingLevel: Int?) {
        this.nestingLevel = nestingLevel
    }

    /**
     * The method is open so subclasses can react when params are assigned.
     */
    open fun setParams(params: HolderParams?) {
        this.params = params
    }

    interface HolderParams

    interface HolderListener

    companion object {
        private val holderLog = Log.getLog("BaseHolder")
    }
}
