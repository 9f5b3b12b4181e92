/* Stand-in for the maker's UI kit list adapter (package not in the first commit): creates and
 * binds the views of one row. */
package com.vk.core.ui.adapter

import android.view.View

abstract class Binder<T> {
    /** Finds the views of a new row and keeps them in the returned referrer. */
    abstract fun onCreate(itemView: View): ViewReferrer

    abstract fun onBind(referrer: ViewReferrer, item: T, position: Int)
}
