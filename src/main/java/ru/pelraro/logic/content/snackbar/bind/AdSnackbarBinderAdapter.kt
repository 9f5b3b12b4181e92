/*
 * Adapts the ad snackbar binder to SnackbarBinder by returning whatever view its getAdView builds
 * from the given inflater.
 */
package ru.pelraro.logic.content.snackbar.bind

import android.view.LayoutInflater
import android.view.View
import ru.pelraro.ads.ui.snackbar.AdSnackbarBinder

class AdSnackbarBinderAdapter(
    private val adSnackbarBinder: AdSnackbarBinder
) : SnackbarBinder {
    override fun createView(layoutInflater: LayoutInflater): View? {
        return adSnackbarBinder.getAdView(layoutInflater)
    }
}
