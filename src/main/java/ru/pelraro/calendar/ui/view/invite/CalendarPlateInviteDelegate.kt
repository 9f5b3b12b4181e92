/*
 * Implements PlateInviteDelegate for an ICSEvent shown in a FragmentActivity. createView returns a
 * new empty View on that activity. The listener and collapse-state calls have no effect, and
 * isVisible always reports false.
 */
package ru.pelraro.calendar.ui.view.invite

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import ru.pelraro.calendar.data.ICSEvent
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

internal class CalendarPlateInviteDelegate(
    private val eventData: ICSEvent,
    private val fragmentActivity: FragmentActivity,
    private val loaderRepository: ImageLoaderRepository,
    private val viewModelObtainer: ViewModelObtainer,
    private var listener: PlateInviteDelegate.Listener? = null,
    isIntersectingEventsEnabled: Boolean,
    snackBarHost: SnackbarHost,
    rootView: ViewGroup? = null,
    logger: Logger = EmptyLogger()
) : PlateInviteDelegate {
    /**
     * Each call builds a separate View, so a caller that adds it should keep that instance.
     */
    override fun createView() = View(fragmentActivity)

    /**
     * The given listener is not stored or called here.
     */
    override fun setListener(listener: PlateInviteDelegate.Listener) { }

    /**
     * Both flags are ignored, and no view state changes.
     */
    override fun updateCollapseState(isCollapseButtonShown: Boolean, isCollapsed: Boolean) { }

    /**
     * The result is a constant and does not depend on the event or any view.
     */
    override fun isVisible(): Boolean = false
}
