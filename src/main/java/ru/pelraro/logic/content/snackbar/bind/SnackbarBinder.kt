/*
 * Contract for producing a snackbar content view from an inflater, where null means this binder
 * has nothing to show.
 */
package ru.pelraro.logic.content.snackbar.bind

import android.view.LayoutInflater
import android.view.View

interface SnackbarBinder {
    fun createView(
        layoutInflater: LayoutInflater
    ): View?
}
