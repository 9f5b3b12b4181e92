/* Stand-in for the maker's UI kit list adapter (package not in the first commit): a list adapter
 * for modal sheets, built from one row layout, a binder and a click listener. */
package com.vk.core.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ModalAdapter<T> private constructor(
    private val layoutRes: Int,
    private val inflater: LayoutInflater,
    private val binder: Binder<T>,
    private val clickListener: ClickListener<T>?,
) : RecyclerView.Adapter<ModalAdapter.Holder>() {

    interface ClickListener<T> {
        fun onClick(view: View, item: T, position: Int)
    }

    class Holder(itemView: View, val referrer: ViewReferrer) : RecyclerView.ViewHolder(itemView)

    private val items = ArrayList<T>()

    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = inflater.inflate(layoutRes, parent, false)
        val holder = Holder(view, binder.onCreate(view))
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) clickListener?.onClick(it, items[position], position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        binder.onBind(holder.referrer, items[position], position)
    }

    class Builder<T> {
        private var layoutRes = 0
        private var inflater: LayoutInflater? = null
        private var binder: Binder<T>? = null
        private var clickListener: ClickListener<T>? = null

        fun layout(layoutRes: Int, inflater: LayoutInflater): Builder<T> = apply {
            this.layoutRes = layoutRes
            this.inflater = inflater
        }

        fun binder(binder: Binder<T>): Builder<T> = apply { this.binder = binder }

        fun clickListener(listener: ClickListener<T>): Builder<T> = apply { clickListener = listener }

        fun build(): ModalAdapter<T> = ModalAdapter(
            layoutRes,
            inflater ?: throw IllegalStateException("layout() is required"),
            binder ?: throw IllegalStateException("binder() is required"),
            clickListener,
        )
    }
}
