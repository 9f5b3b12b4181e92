package com.vk.superapp.bridges

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** Video items of the showcase: the host binds its player to the list. */
interface SuperappVideoBridge {
    fun bindRecyclerView(lifecycleOwner: LifecycleOwner, recycler: RecyclerView, adapter: RecyclerView.Adapter<*>)
    fun getVideoViewHolder(view: View, clickListener: Any): RecyclerView.ViewHolder
}
