/*
 * Implements EventPlateViewDelegate for an MLEvent. createView returns a new, empty LinearLayout
 * on the given context, and dispose does nothing.
 */
package ru.pelraro.calendar.ui.view.ml

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import ru.pelraro.calendar.data.MLEvent
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.util.log.Logger

internal class MLEventPlateViewDelegate(
    private val eventInfo: MLEvent,
    private val activity: Context,
    private val snackBarHost: SnackbarHost,
    private val actionPlateListener: EventPlateViewDelegate.ActionListener,
    viewModelObtainer: ViewModelObtainer,
    logger: Logger
) : EventPlateViewDelegate {

    /**
     * A new layout is built on every call, and no children are added to it.
     */
    override fun createView(): ViewGroup {
        return LinearLayout(activity)
    }

    /**
     * Has an empty body, so it can be called repeatedly with no effect.
     */
    fun dispose() {
    }
}
