/*
 * Holds the one bottom bar an activity uses and forwards lifecycle, state, back and counter calls
 * to it. createBottomBar must run first. It builds a PortalModeBottomBar in portal mode or a
 * NonPortalBottomBar otherwise. Before that call, every method does nothing or returns null or
 * false. State, back, toolbar, view, destroy and resume calls reach only the non-portal bar.
 * Refresh reaches only the portal bar, and setCounter reaches whichever exists.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.pelraro.config.Configuration
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar

class BottomBarDispatcher {
    private var nonPortalBottomBar: NonPortalBottomBar? = null
    private var portalModeBottomBar: PortalModeBottomBar? = null

    /**
     * Each call sets only the field for the requested mode and never clears the other one, so a
     * bar built by an earlier call in the other mode stays set and keeps receiving calls.
     */
    fun createBottomBar(
        activity: FragmentActivity,
        snackbarUpdater: SnackbarUpdater,
        presenterFactory: PresenterFactory,
        isPortalMode: Boolean,
        configuration: Configuration,
    ) {
        if (isPortalMode) {
            portalModeBottomBar = PortalModeBottomBar(activity)
        } else {
            nonPortalBottomBar = NonPortalBottomBar(activity, snackbarUpdater, presenterFactory, configuration)
        }
    }

    fun restoreState(activity: Activity, savedInstanceState: Bundle?) {
        nonPortalBottomBar?.restoreState(activity, savedInstanceState)
    }

    fun saveState(outState: Bundle) {
        nonPortalBottomBar?.saveState(outState)
    }

    /**
     * Returns false when there is no non-portal bar, so in portal mode the back press is left to
     * the caller.
     */
    fun handleBackPressed(): Boolean {
        return nonPortalBottomBar?.handleBackPressed() ?: false
    }

    val bottomToolBar: BottomToolBar?
        get() = nonPortalBottomBar?.bottomToolBar

    val positionableView: PositionableView?
        get() = nonPortalBottomBar?.positionableView

    fun onPortalUpdate() {
        portalModeBottomBar?.refresh()
    }

    /**
     * The counter is sent to each bar that exists, whichever mode built it.
     */
    fun setCounter(counter: Long) {
        nonPortalBottomBar?.let {
            it.setCounter(counter)
        }
        portalModeBottomBar?.setCounter(counter)
    }

    fun destroy() {
        nonPortalBottomBar?.let {
            it.destroy()
        }
    }

    fun resume() {
        nonPortalBottomBar?.let {
            it.resume()
        }
    }
}
