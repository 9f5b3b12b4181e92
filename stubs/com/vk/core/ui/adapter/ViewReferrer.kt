/* Stand-in for the maker's UI kit list adapter (package not in the first commit): keeps the views
 * of one row by id so binding does not look them up again. */
package com.vk.core.ui.adapter

import android.util.SparseArray
import android.view.View

class ViewReferrer {

    private val views = SparseArray<View>()

    fun addViews(vararg views: View) {
        for (view in views) this.views.put(view.id, view)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T =
        views.get(id) as T? ?: throw IllegalStateException("View $id was not added to the referrer")
}
