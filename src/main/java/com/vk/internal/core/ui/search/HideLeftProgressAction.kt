/*
 * Animation callback that takes the progress view out of the layout and sets its opacity back to
 * 1.
 */
package com.vk.internal.core.ui.search

import android.view.View

internal class HideLeftProgressAction(
    val delegate: SearchViewLoaderDelegate,
) : () -> Unit {
    override fun invoke() {
        delegate.leftProgressView.visibility = View.GONE
        delegate.leftProgressView.alpha = 1f
    }
}
