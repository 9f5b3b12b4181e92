/*
 * Wires a BottomBar in the screen's coordinator layout to the navigation drawer. Each of its three
 * buttons records which drawer it opened, then opens, toggles or refreshes it through the
 * NavDrawerResolver. Listeners are held in lists until a bar exists and are released in onDestroy.
 * The active folder and last drawer type go into saved state and are read back in initialize.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction.MiddleActionAnimationListener
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The bottom app bar of the mail list: the left button opens the folders drawer, the middle one
 * the actions sheet and the right one the account drawer. The bar is put into the screen's
 * coordinator layout when the toolbar is initialized.
 */
class BottomAppBarView(
    private val activity: FragmentActivity,
    private val drawerDelegate: DrawerDelegate,
    private val accountSelectionListener: AccountSelectionListener,
    private val fadeListener: FadeListener,
    private val presenterFactory: PresenterFactory,
    private val snackbarUpdater: SnackbarUpdater,
    private val configuration: Configuration
) : BottomToolBar {

    /**
     * Null until setBottomBar, which also builds positionableBottomBar around it.
     */
    private var bottomBar: BottomBar? = null
    private var positionableBottomBar: PositionableBottomBar? = null
    private var navDrawerResolver: NavDrawerResolver? = null
    private var drawerType: DrawerType? = null
    private var activeFolderId: Long = 0
    private val middleActionListeners = mutableListOf<MiddleActionAnimationListener>()
    /**
     * Kept here so listeners added before the bar exists are attached by setBottomBar, and so
     * onDestroy can remove them.
     */
    private val collapsingListeners = mutableListOf<BottomBar.CollapsingListener>()
    private val accessibilityDelegate = BottomAppBarAccessibilityDelegate()

    override fun setBottomBar(bottomBar: BottomBar) {
        this.bottomBar = bottomBar
        positionableBottomBar = PositionableBottomBar(bottomBar)
        // Only the new bar gets the stored listeners; a bar set earlier keeps its own.
        collapsingListeners.forEach { bottomBar.addCollapsingListener(it) }
    }

    /**
     * Remembers which drawer the bar opened; when it closes, the matching button is announced.
     */
    override fun setDrawerType(drawerType: DrawerType) {
        val previous = this.drawerType
        this.drawerType = drawerType
        // Folders then Account announces Folders. The first type, or a repeat of the same type,
        // announces nothing.
        if (previous != null && previous != drawerType) {
            accessibilityDelegate.onHideDrawer(activity, previous, bottomBar)
        }
    }

    override fun setCollapsingListener(collapsingListener: BottomBar.CollapsingListener) {
        collapsingListeners.add(collapsingListener)
        bottomBar?.addCollapsingListener(collapsingListener)
    }

    override fun onResume() {
        bottomBar?.show()
    }

    override fun onDestroy() {
        // bottomBar itself stays set, so onResume and hide still reach it after destroy.
        bottomBar?.let { bar -> collapsingListeners.forEach { bar.removeCollapsingListener(it) } }
        collapsingListeners.clear()
        middleActionListeners.clear()
        navDrawerResolver = null
    }

    override fun hide() {
        bottomBar?.hide()
    }

    /**
     * An open drawer is closed first; otherwise the back press is not handled here.
     */
    override fun onBackPressed(): Boolean {
        // With a drawer open but no resolver yet, the press is still consumed though nothing
        // closes.
        if (drawerDelegate.isAnyDrawerOpen()) {
            navDrawerResolver?.closeDrawer()
            return true
        }
        return false
    }

    override fun setActiveFolder(folderId: Long) {
        activeFolderId = folderId
    }

    override fun addMiddleActionListener(listener: MiddleActionAnimationListener) {
        middleActionListeners.add(listener)
    }

    override fun removeMiddleActionListener(middleActionAnimationListener: MiddleActionAnimationListener) {
        middleActionListeners.remove(middleActionAnimationListener)
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_ACTIVE_FOLDER, activeFolderId)
        drawerType?.let { outState.putSerializable(KEY_DRAWER_TYPE, it) }
    }

    override fun initialize(
        activity: Activity,
        resolver: NavDrawerResolver,
        coordinatorLayoutResolver: CoordinatorLayoutResolver,
        savedState: Bundle?,
        internalAppHost: InternalAppHost?
    ) {
        // State is restored before the coordinator check, so it is kept even when no bar can be
        // built.
        savedState?.let { state ->
            activeFolderId = state.getLong(KEY_ACTIVE_FOLDER, activeFolderId)
            (state.getSerializable(KEY_DRAWER_TYPE) as? DrawerType)?.let { drawerType = it }
        }
        val coordinator = coordinatorLayoutResolver.getCoordinatorLayout() ?: return
        // A bar is built only once; later calls reuse it and only rebind the buttons.
        if (bottomBar == null) {
            setBottomBar(BottomBar(coordinator))
        }
        initializeDrawer(activity, resolver, internalAppHost)
    }

    override fun initializeDrawer(context: Activity, drawerResolver: NavDrawerResolver, internalAppHost: InternalAppHost?) {
        // The resolver is stored before the bar check, so back presses can close a drawer even
        // with no bar.
        navDrawerResolver = drawerResolver
        val bar = bottomBar ?: return
        // Each click records the drawer type first, so the announcement for the previous drawer
        // comes before the drawer is touched.
        bindButton(bar.bottomBarLeftContainer, R.string.folders) {
            setDrawerType(DrawerType.Folders)
            drawerResolver.openDrawer()
        }
        bindButton(bar.bottomBarMiddleContainer, R.string.accessibility_open_fab_actions) {
            setDrawerType(DrawerType.Actions)
            drawerResolver.toggleDrawer()
        }
        bindButton(bar.bottomBarRightContainer, R.string.account) {
            setDrawerType(DrawerType.Account)
            drawerResolver.refreshDrawer()
        }
    }

    private fun bindButton(view: View, descriptionRes: Int, action: () -> Unit) {
        view.contentDescription = activity.getString(descriptionRes)
        accessibilityDelegate.setButtonAccessibility(view, true)
        // setOnClickListener replaces any earlier listener, so calling initializeDrawer again
        // rebinds rather than stacks.
        view.setOnClickListener { action() }
    }

    override fun getPositionableView(): PositionableView =
        positionableBottomBar ?: throw IllegalStateException("The bottom bar is not initialized yet")

    /**
     * Hides the middle (actions) button and tells the listeners that its animation has ended.
     */
    override fun hideMiddleAction() {
        bottomBar?.bottomBarMiddleContainer?.visibility = View.GONE
        // Iterating a copy lets a listener remove itself in onAnimationEnd. Listeners are told
        // even when no bar exists.
        middleActionListeners.toList().forEach { it.onAnimationEnd() }
    }

    private companion object {
        const val KEY_ACTIVE_FOLDER = "bottom_app_bar_active_folder"
        const val KEY_DRAWER_TYPE = "bottom_app_bar_drawer_type"
    }
}
