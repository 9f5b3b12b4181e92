/*
 * Walks a ViewGroup's children in index order, rereading childCount on each hasNext call.
 */
package com.vk.core.extensions

import android.view.View
import android.view.ViewGroup

internal class ChildViewIterator(
    private val viewGroup: ViewGroup
) : Iterator<View> {

    private var index = 0

    override fun hasNext() = index < viewGroup.childCount

    override fun next() = viewGroup.getChildAt(index++)
}
