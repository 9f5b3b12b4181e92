/*
 * Asks each binder in list order and returns the first non-null view; later binders are not called
 * after a hit, and an empty list or all-null results give null.
 */
package ru.pelraro.logic.content.snackbar.bind

import android.view.LayoutInflater
import android.view.View

class CompositeSnackbarBinder(
    private val binders: List<SnackbarBinder>
) : SnackbarBinder {

    override fun createView(layoutInflater: LayoutInflater): View? {
        binders.forEach { binder ->
            val view = binder.createView(layoutInflater)
            if (view != null) {
                return view
            }
        }
        return null
    }
}
