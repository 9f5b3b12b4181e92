/*
 * Builds a BottomToolBar from the activity and forwards the dispatcher's lifecycle, state, back
 * and counter calls to it. At construction the activity is cast to four interfaces. Their results,
 * with the drawer delegate, snackbar updater, presenter factory and configuration, go to
 * BottomToolBarFactory. The two resolvers are kept as fields because restoreState passes them
 * again when it initializes the toolbar.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.pelraro.config.Configuration
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.utils.CastUtils

/**
 * The activity must implement NavDrawerResolver, CoordinatorLayoutResolver,
 * AccountSelectionListener and FadeListener. Each is cast with CastUtils.checkedCast when the
 * bar is built.
 */
class NonPortalBottomBar(
    activity: FragmentActivity,
    snackbarUpdater: SnackbarUpdater,
    presenterFactory: PresenterFactory,
    configuration: Configuration,
) {
    private val navDrawerResolver: NavDrawerResolver
    private val coordinatorLayoutResolver: CoordinatorLayoutResolver
    val bottomToolBar: BottomToolBar

    init {
        navDrawerResolver = activity.castTo(NavDrawerResolver::class.java)
        coordinatorLayoutResolver = activity.castTo(CoordinatorLayoutResolver::class.java)
        bottomToolBar = BottomToolBarFactory(activity).createBottomToolBar(
            activity.castTo(AccountSelectionListener::class.java),
            activity.castTo(FadeListener::class.java),
            presenterFactory,
            navDrawerResolver.drawerDelegate,
            snackbarUpdater,
            configuration,
        )
    }

    /**
     * The result of checkedCast is cast again with Class.cast, and !! throws NullPointerException
     * if it is null.
     */
    private fun <CASTED> Activity.castTo(toClass: Class<CASTED>): CASTED {
        return toClass.cast(CastUtils.checkedCast(this, toClass))!!
    }

    val positionableView: PositionableView
        get() = bottomToolBar.positionableView

    fun handleBackPressed(): Boolean {
        return bottomToolBar.onBackPressed()
    }

    /**
     * The dispatcher's counter reaches the toolbar as the argument of setActiveFolder.
     */
    fun setCounter(counter: Long) {
        bottomToolBar.setActiveFolder(counter)
    }

    fun destroy() {
        bottomToolBar.onDestroy()
    }

    fun resume() {
        bottomToolBar.onResume()
    }

    /**
     * The toolbar is initialized only here, with savedInstanceState, which may be null, and null
     * as the last argument.
     */
    fun restoreState(activity: Activity, savedInstanceState: Bundle?) {
        bottomToolBar.initialize(activity, navDrawerResolver, coordinatorLayoutResolver, savedInstanceState, null)
    }

    fun saveState(outState: Bundle) {
        bottomToolBar.saveState(outState)
    }
}
