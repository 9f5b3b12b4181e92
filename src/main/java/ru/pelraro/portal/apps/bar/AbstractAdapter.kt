/*
 * Base RecyclerView adapter that keeps items in a public list and sends item clicks to one
 * optional listener. Binding puts a shared click listener on each item view and stores the holder
 * in the view's tag. A click reads that tag back and passes the holder on, so a subclass that
 * overrides bindItemTag must keep the tag set to the holder.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapter<VH : RecyclerView.ViewHolder, V> : RecyclerView.Adapter<VH>() {

    private var itemClickListener: OnItemClickListener<VH>? = null
    val items = ArrayList<V>()
    private var value: Any? = null

    private val clickListener = View.OnClickListener { view -> handleItemClick(this, view) }

    private fun handleItemClick(adapter: AbstractAdapter<VH, V>, view: View) {
        val holder = view.tag as VH
        adapter.itemClickListener?.onItemClick(holder, view)
    }

    // The holder is kept as the item view's tag so the click listener can find it.
    open fun bindItemTag(holder: VH, position: Int) {
        holder.itemView.tag = holder
    }

    protected fun getValue(): Any? = this.value

    protected fun setValue(value: Any?) {
        this.value = value
    }

    fun setOnItemClickListener(listener: OnItemClickListener<VH>) {
        this.itemClickListener = listener
    }

    fun getItem(position: Int): Any? = this.items[position]

    override fun getItemCount(): Int = this.items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener(clickListener)
        bindItemTag(holder, position)
    }
}
