/*
 * A paginated list view that keeps the base class's empty and loading views and swaps in
 * CatalogErrorView as its error view.
 */
package com.vk.superapp.apps.redesignv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vk.lists.AbstractErrorView
import com.vk.lists.RecyclerPaginatedView

class CatalogRecyclerPaginatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerPaginatedView(context, attrs, defStyleAttr) {

    /**
     * Delegates to the base view without change, as does createLoadingView below.
     */
    override fun createEmptyView(context: Context?, attrs: AttributeSet?): View {
        return super.createEmptyView(context, attrs)
    }

    override fun createErrorView(context: Context?, attrs: AttributeSet?): AbstractErrorView {
        // The attrs argument is not passed on, so XML attributes set on this view do not reach the
        // error view.
        return CatalogErrorView(context)
    }

    override fun createLoadingView(context: Context?, attrs: AttributeSet?): View {
        return super.createLoadingView(context, attrs)
    }

}
