/* Stand-in for the maker's UI kit extensions (package not in the first commit): view lookup. */
package com.vk.core.ui.ext

import android.view.View

/** The child view with [id]; throws when there is none. */
fun <T : View> View.view(id: Int): T =
    findViewById<T>(id) ?: throw IllegalStateException("No view with id ${resources.getResourceName(id)}")
