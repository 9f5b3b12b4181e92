/*
 * Shows exactly one item in a RecyclerView, created by a ViewProvider and never rebound. The
 * item's view type defaults to the provider's hash code, or to the layout resource id when the
 * adapter is built from a layout.
 */
package ru.pelraro.uikit.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class OneViewAdapter(private val viewProvider: ViewProvider,
                     private val viewType: Int = viewProvider.hashCode()): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(@LayoutRes layoutResId: Int, viewSetup: ((View) -> Unit)? = null)
            : this(LayoutResViewProvider(layoutResId, viewSetup), layoutResId)

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = viewProvider.createView(parent)
        viewProvider.setupView(view)
        return ViewHolder(view)
    }

    /**
     * Nothing to bind here, because the single view is fully prepared once in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemViewType(position: Int): Int = viewType

    override fun getItemCount(): Int = 1
}
