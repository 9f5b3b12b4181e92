package com.vk.lists

import androidx.recyclerview.widget.RecyclerView

/** An adapter over a [ListDataSet]: shows its items and follows its changes. */
abstract class SimpleAdapter<T, VH : RecyclerView.ViewHolder>(
    val dataSet: ListDataSet<T>
) : RecyclerView.Adapter<VH>(), Clearable {

    init {
        dataSet.addObserver(this)
    }

    override fun getItemCount(): Int = dataSet.size()

    override fun clear() {
        dataSet.clear()
    }
}
