/*
 * Keeps per-app UI state for a host that shows several tab apps, keyed by app id, and passes every
 * change on to listener lists. The state covers spinner visibility, snackbar visibility with its
 * params, scrollable views with their rules, and toolbar views with theme listeners. Fragment
 * callbacks drive it: showing a fragment replays that app's stored state to listeners, the toolbar
 * injector and the bottom bar injector, and removing a fragment drops the app's entries. Public
 * snackbar calls resolve the app through PortalKit.currentAppId and do nothing when it is null.
 * The toolbar injector and backdrop delegate are optional and are set and cleared by the owner.
 */
package ru.pelraro.portal.kit.apphost

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.app.adapter.ui.SnackbarHolder
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.BottomBarControllerImpl
import ru.pelraro.portal.kit.bottombar.BottomBarInjectorImpl
import ru.pelraro.portal.kit.bottombar.BottomBarManager
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.portal.kit.snackbar.PortalSnackbarCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.backdrop.ScrollableView
import ru.pelraro.ui.bottombar.BottomBar

/**
 * Implementation of [InternalAppHost] interface.
 *
 * @see [InternalAppHost]
 */
class InternalAppHostImpl(
        private val bottomSheetNavigator: BottomSheetNavigator,
        private val analytics: Analytics,
        private val snackbarHolder: SnackbarHolder,
        private val bottomBarManager: BottomBarManager
) : InternalAppHost,
        SnackbarUpdater {

    /**
     * The host creates and owns both bottom bar objects. attachBottomBar and releaseBottomBar
     * always drive the controller first and then the injector.
     */
    private val bottomBarController: BottomBarControllerImpl = BottomBarControllerImpl()
    private val bottomBarInjector: BottomBarInjectorImpl = BottomBarInjectorImpl()
    /**
     * The notify methods iterate over a snapshot of each list, so a listener that adds or removes
     * itself inside a callback causes no ConcurrentModificationException. That change takes effect
     * only from the next notification.
     */
    private val editModeListeners = CopyOnWriteArrayList<InternalAppHost.EditModeStateListener>()
    private val snackbarListeners = CopyOnWriteArrayList<InternalAppHost.SnackbarStateListener>()
    private val tabAdapterListeners = CopyOnWriteArrayList<InternalAppHost.TabAppAdapterChangedListener>()
    private val spinnerListeners = CopyOnWriteArrayList<InternalAppHost.SpinnerStateListener>()
    private val viewsListeners = CopyOnWriteArrayList<InternalAppHost.ViewsChangedListener>()

    private var toolbarInjector: ToolbarInjector? = null
    private var backDropDelegate: BackDropDelegate? = null

    /**
     * These are plain HashMaps keyed by app id. Entries survive onAppFragmentHidden so that
     * onAppFragmentShown can replay them later.
     */
    private val scrollableViews = HashMap<String, Pair<ScrollableView, Rule?>>()
    private val toolbarViews = HashMap<String, Pair<View, ThemeChangeListener?>>()
    private val spinnerStates = HashMap<String, Boolean>()
    /**
     * first is the visible flag and second is the last params. Hidden entries are kept too, so a
     * replay can tell listeners to hide.
     */
    private val snackbarStates = HashMap<String, Pair<Boolean, SnackbarParams>>()

    /**
     * Listeners are told the spinner is off, but spinnerStates is left unchanged. If the app was
     * showing a spinner, the next onAppFragmentShown reports it as visible again.
     */
    override fun onAppFragmentHidden(app: TabAppAdapter, fragment: Fragment) {
        notifyTabAppAttached(app.getAppId(), fragment)
        val appId = app.getAppId()
        notifySpinnerChanged(appId, false)
        toolbarInjector?.hideToolbar(appId)
        bottomBarInjector.onActiveAppChanged(appId)
        notifyViewsAttached(appId)
    }

    /**
     * Drops every stored entry for the app id and its bottom bar views. A later show of the same
     * id therefore replays nothing.
     */
    override fun onAppFragmentRemoved(app: TabAppAdapter, fragment: Fragment) {
        notifyTabAppDetached(app.getAppId(), fragment)
        val appId = app.getAppId()
        spinnerStates.remove(appId)
        snackbarStates.remove(appId)
        scrollableViews.remove(appId)
        notifyViewsDetached(appId)
        toolbarViews.remove(appId)
        toolbarInjector?.hideToolbar(appId)
        bottomBarInjector.removeAppView(appId)
        bottomBarInjector.removeBackgroundView(appId)
    }

    override fun getBottomSheetNavigator(): BottomSheetNavigator =
            bottomSheetNavigator

    override fun onAppSelected(app: TabAppAdapter, appId: String) {
        notifyTabAdapterChanged(appId)
    }

    /**
     * Restores in this order: fragment listeners, spinner, snackbar, scrollable view, toolbar,
     * then bottom bar views. Each restore step notifies only when an entry exists for the id.
     */
    override fun onAppFragmentShown(app: TabAppAdapter, fragment: Fragment) {
        val appId = app.getAppId()
        notifyTabAppFragmentUpdated(appId, fragment)
        restoreSpinnerState(appId)
        restoreSnackbarState(appId)
        restoreViews(appId)
        restoreToolbar(appId)
        bottomBarInjector.updateViewsForApp(appId)
    }

    override fun getBottomBarInjector(): InternalBottomBarInjector {
        return bottomBarInjector
    }

    /**
     * Builds a new list on each call from the toolbar entries that have a non-null listener. For
     * example, two toolbars where one listener is null give a list of one. Adding to the result
     * registers nothing with the host.
     */
    override fun getThemeListeners(): CopyOnWriteArrayList<ThemeChangeListener> = toolbarViews.values.mapNotNull {
        it.second
    }.let {
        CopyOnWriteArrayList(it)
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect later
     * notifications.
     */
    override fun getTabAdapterListeners(): CopyOnWriteArrayList<InternalAppHost.TabAppAdapterChangedListener> = tabAdapterListeners

    override fun addTabAppAdapterChangedListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAdapterListeners.add(listener)
    }

    override fun removeTabAppAdapterChangedListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAdapterListeners.remove(listener)
    }

    /**
     * Registers this host as the SnackbarUpdater, so the holder can call showSnackbar and
     * dismissSnackbar while the owner's lifecycle is active.
     */
    override fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        snackbarHolder.attach(lifecycleOwner, this)
    }

    /**
     * Each half resolves the current app id on its own. If no app is current, the call does
     * nothing and showSnackbar's false result is discarded.
     */
    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        dismissSnackbar(oldState)
        showSnackbar(newState)
    }

    override fun removeEditModeListener(listener: InternalAppHost.EditModeStateListener) {
        editModeListeners.remove(listener)
    }

    override fun removeSnackbarListener(listener: InternalAppHost.SnackbarStateListener) {
        snackbarListeners.remove(listener)
    }

    override fun removeSpinnerListener(listener: InternalAppHost.SpinnerStateListener) {
        spinnerListeners.remove(listener)
    }

    override fun removeViewsListener(listener: InternalAppHost.ViewsChangedListener) {
        viewsListeners.remove(listener)
    }

    /**
     * Returns false without storing anything when no app is current. Otherwise the params get a
     * PortalSnackbarCallback bound to this host and that app id before they are recorded as
     * visible.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        val appId = PortalKit.currentAppId ?: return false
        params.setSnackbarCallback(PortalSnackbarCallback(this, appId))
        showSnackbarInternal(appId, params)
        return true
    }

    override fun setBackDropDelegate(delegate: BackDropDelegate) {
        backDropDelegate = delegate
    }

    override fun setToolbarInjector(injector: ToolbarInjector) {
        toolbarInjector = injector
    }

    /**
     * Overwrites any earlier params for the app, so only one snackbar state is kept per app id.
     */
    override fun showSnackbarInternal(appId: String, params: SnackbarParams) {
        snackbarStates[appId] = Pair(true, params)
        notifySnackbarChanged(appId, true, params)
    }

    /**
     * Drops the stored scrollable view and notifies onViewCleared. A later onAppFragmentShown then
     * has no view to replay.
     */
    override fun showApp(appId: String) {
        scrollableViews.remove(appId)
        notifyViewsDetached(appId)
    }

    /**
     * The entry is stored even if no injector is set yet. restoreToolbar can then inject it once
     * an injector exists and the app is shown.
     */
    override fun injectToolbarView(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
        toolbarViews[appId] = Pair(toolbar, themeListener)
        toolbarInjector?.injectToolbar(appId, toolbar, themeListener)
    }

    /**
     * Removes only the stored snackbar state for the id, so the next show replays no snackbar. The
     * toolbar entry stays.
     */
    override fun removeToolbarView(appId: String) {
        snackbarStates.remove(appId)
    }

    /**
     * Records the spinner as visible before notifying, so a later show of the app replays it. An
     * analytics event carrying the app id is sent first.
     */
    override fun releaseApp(appId: String) {
        analytics.send("onShowSpinner_View", hashMapOf("appId" to appId))
        spinnerStates[appId] = true
        notifySpinnerChanged(appId, true)
    }

    override fun injectContentView(appId: String, view: View) {
        bottomBarInjector.registerAppView(appId, view)
    }

    /**
     * Storing again for the same id replaces the previous view and rule.
     */
    override fun attachScrollableView(appId: String, view: ScrollableView, rule: Rule?) {
        scrollableViews[appId] = Pair(view, rule)
        notifyViewsAttached(appId, view, rule)
    }

    /**
     * Returns null when no view is stored for the id.
     */
    override fun getScrollableView(appId: String): ScrollableView? = scrollableViews[appId]?.first

    override fun getBackDropDelegate(): BackDropDelegate? {
        return backDropDelegate
    }

    override fun setEditMode(appId: String, enableEditMode: Boolean) {
        notifyEditModeChanged(appId, enableEditMode)
    }

    /**
     * Mirrors releaseApp with the flag set to false, so a later show replays a hidden spinner.
     */
    override fun removeApp(appId: String) {
        analytics.send("onHideSpinner_View", hashMapOf("appId" to appId))
        spinnerStates[appId] = false
        notifySpinnerChanged(appId, false)
    }

    override fun addEditModeListener(listener: InternalAppHost.EditModeStateListener) {
        editModeListeners.add(listener)
    }

    override fun addSnackbarListener(listener: InternalAppHost.SnackbarStateListener) {
        snackbarListeners.add(listener)
    }

    override fun addSpinnerListener(listener: InternalAppHost.SpinnerStateListener) {
        spinnerListeners.add(listener)
    }

    override fun addViewsListener(listener: InternalAppHost.ViewsChangedListener) {
        viewsListeners.add(listener)
    }

    override fun attachBottomBar(bar: BottomBar) {
        bottomBarController.attach(bar)
        bottomBarInjector.setBottomBar(bar)
    }

    /**
     * Clears the view maps and the injector's views. Spinner and snackbar states and all listeners
     * are kept.
     */
    override fun clearViews() {
        scrollableViews.clear()
        toolbarViews.clear()
        bottomBarInjector.clearViews()
    }

    override fun clearBackDropDelegate() {
        backDropDelegate = null
    }

    override fun clearToolbarInjector() {
        toolbarInjector = null
    }

    override fun releaseBottomBar() {
        bottomBarController.detach()
        bottomBarInjector.releaseBottomBar()
    }

    /**
     * Stores the params with visible set to false, so restoreSnackbarState later reports the
     * snackbar as hidden.
     */
    override fun hideSnackbarInternal(appId: String, params: SnackbarParams) {
        snackbarStates[appId] = Pair(false, params)
        notifySnackbarChanged(appId, false, params)
    }

    /**
     * Returns silently when no app is current, leaving the stored state unchanged.
     */
    override fun dismissSnackbar(params: SnackbarParams) {
        val appId = PortalKit.currentAppId ?: return
        hideSnackbarInternal(appId, params)
    }

    private fun notifyTabAdapterChanged(appId: String) {
        tabAdapterListeners.forEach { it.onAppSelected(appId) }
    }

    private fun notifyTabAppAttached(appId: String, fragment: Fragment) {
        tabAdapterListeners.forEach { it.onFragmentAttached(appId, fragment) }
    }

    private fun notifyTabAppDetached(appId: String, fragment: Fragment) {
        tabAdapterListeners.forEach { it.onFragmentDetached(appId, fragment) }
    }

    private fun notifyTabAppFragmentUpdated(appId: String, fragment: Fragment) {
        tabAdapterListeners.forEach { it.onFragmentShown(appId, fragment) }
    }

    /**
     * The !! depends on the entry read just above being non-null. Nothing between the two reads
     * changes the map.
     */
    private fun restoreViews(appId: String) {
        scrollableViews[appId]?.first?.let {
            notifyViewsAttached(appId, it, scrollableViews[appId]!!.second)
        }
    }

    private fun restoreSnackbarState(appId: String) {
        snackbarStates[appId]?.let {
            notifySnackbarChanged(appId, it.first, it.second)
        }
    }

    private fun restoreSpinnerState(appId: String) {
        spinnerStates[appId]?.let {
            notifySpinnerChanged(appId, it)
        }
    }

    private fun restoreToolbar(appId: String) {
        toolbarViews[appId]?.let {
            toolbarInjector?.injectToolbar(appId, it.first, it.second)
        }
    }

    private fun notifyEditModeChanged(appId: String, enableEditMode: Boolean) {
        editModeListeners.forEach { it.onEditModeChanged(appId, enableEditMode) }
    }

    private fun notifyViewsAttached(appId: String, view: ScrollableView, rule: Rule?) {
        viewsListeners.forEach { it.onScrollableViewChanged(appId, view, rule) }
    }

    /**
     * This overload takes only the app id and sends onViewRemoved instead of a view.
     * onAppFragmentHidden uses it.
     */
    private fun notifyViewsAttached(appId: String) {
        viewsListeners.forEach { it.onViewRemoved(appId) }
    }

    /**
     * Sends onViewCleared. It is used when a fragment is removed and by showApp.
     */
    private fun notifyViewsDetached(appId: String) {
        viewsListeners.forEach { it.onViewCleared(appId) }
    }

    private fun notifySnackbarChanged(appId: String, isVisible: Boolean, params: SnackbarParams) {
        snackbarListeners.forEach { it.onSnackbarStateChanged(appId, isVisible, params)  }
    }

    private fun notifySpinnerChanged(appId: String, visible: Boolean) {
        spinnerListeners.forEach { it.onSpinnerStateChanged(appId, visible) }
    }
}
