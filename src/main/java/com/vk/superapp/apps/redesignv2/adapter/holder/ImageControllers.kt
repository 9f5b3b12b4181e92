/*
 * Creates an image controller from the superappImage factory and puts its view, at full size, into
 * a container that is found by id inside a holder's row view.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.bridges.superappImage

/** Puts a new image controller's view into the container [containerId] of [holder]'s row. */
internal fun createImageController(holder: RecyclerView.ViewHolder, @IdRes containerId: Int): VKImageController<View> {
    // The id must name a ViewGroup in the row, or the following calls fail.
    val container = holder.itemView.findViewById<ViewGroup>(containerId)
    return superappImage.factory.create(container.context).also {
        container.addView(it.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
