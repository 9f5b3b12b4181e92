/*
 * Animation callback that makes the delegate's search icon visible and leaves its alpha unchanged.
 */
package com.vk.internal.core.ui.search

import android.view.View

internal class ShowLeftIconAction(
    val delegate: SearchViewLoaderDelegate,
) : () -> Unit {
    override fun invoke() {
        delegate.leftSearchIconView.visibility = View.VISIBLE
    }
}
