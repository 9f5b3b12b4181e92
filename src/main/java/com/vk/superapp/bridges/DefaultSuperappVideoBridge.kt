/*
 * Provides a video bridge that binds nothing to recycler views and wraps any item view in a plain
 * holder with no behaviour.
 */
package com.vk.superapp.bridges

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

class DefaultSuperappVideoBridge : SuperappVideoBridge {

    override fun bindRecyclerView(lifecycleOwner: LifecycleOwner, recycler: RecyclerView, adapter: RecyclerView.Adapter<*>) = Unit

    /**
     * clickListener is ignored; the returned holder only keeps the view.
     */
    override fun getVideoViewHolder(view: View, clickListener: Any): RecyclerView.ViewHolder {
        return VideoViewHolder(view)
    }

    private class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
