/*
 * Animation callback that takes the search icon out of the layout and sets its opacity back to 1.
 */
package com.vk.internal.core.ui.search

import android.view.View

internal class HideLeftIconAction(
    val delegate: SearchViewLoaderDelegate,
) : () -> Unit {
    override fun invoke() {
        delegate.leftSearchIconView.visibility = View.GONE
        delegate.leftSearchIconView.alpha = 1f
    }
}
