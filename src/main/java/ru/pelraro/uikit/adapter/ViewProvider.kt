/*
 * Abstracts how an adapter builds its view. createView must produce the view for a parent, and
 * setupView is an optional hook that does nothing by default.
 */
package ru.pelraro.uikit.adapter

import android.view.View
import android.view.ViewGroup

interface ViewProvider {

    companion object {

        fun getBy(getViewFunction: (ViewGroup) -> View): ViewProvider {
            return object : ViewProvider {
                override fun createView(viewGroup: ViewGroup): View =
                    getViewFunction(viewGroup)
            }
        }
    }

    fun setupView(view: View) {}

    fun createView(viewGroup: ViewGroup): View
}
