/*
 * Extends AppHost with the operations used by the portal's own container. These cover reporting
 * tab app selection and fragment show, hide and remove, wiring the bottom bar, toolbar injector
 * and backdrop delegate, and exposing the bottom sheet navigator. They also show or hide snackbars
 * per app id. The nested listener interfaces let other parts observe per-app changes to tabs, edit
 * mode, spinner, snackbar state and views, and each has a matching add and remove method.
 */
package ru.pelraro.portal.kit.apphost

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.bottombar.BottomBar
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.ScrollableView

interface InternalAppHost : AppHost {

    /**
     * The given app becomes the selected one, before any fragment transaction is made.
     */
    fun onAppSelected(app: TabAppAdapter, appId: String)

    fun getBottomBarInjector(): InternalBottomBarInjector

    fun onAppFragmentShown(app: TabAppAdapter, fragment: Fragment)

    fun onAppFragmentHidden(app: TabAppAdapter, fragment: Fragment)

    fun onAppFragmentRemoved(app: TabAppAdapter, fragment: Fragment)

    /**
     * Returned as CopyOnWriteArrayList, whose iterators work on a snapshot, so a listener can add
     * or remove listeners while being notified.
     */
    fun getTabAdapterListeners(): CopyOnWriteArrayList<TabAppAdapterChangedListener>

    fun addTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun removeTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    /**
     * Nullable: callers must handle the case where no backdrop delegate is available.
     */
    fun getBackDropDelegate(): BackDropDelegate?

    fun setBackDropDelegate(delegate: BackDropDelegate)

    fun clearBackDropDelegate()

    fun getBottomSheetNavigator(): BottomSheetNavigator

    /**
     * Same snapshot iteration as getTabAdapterListeners.
     */
    fun getThemeListeners(): CopyOnWriteArrayList<ThemeChangeListener>

    fun observeLifecycle(lifecycleOwner: LifecycleOwner)

    fun setToolbarInjector(injector: ToolbarInjector)

    fun clearToolbarInjector()

    fun attachBottomBar(bar: BottomBar)

    fun releaseBottomBar()

    fun clearViews()

    fun showSnackbarInternal(appId: String, params: SnackbarParams)

    fun hideSnackbarInternal(appId: String, params: SnackbarParams)

    fun addEditModeListener(listener: EditModeStateListener)

    fun removeEditModeListener(listener: EditModeStateListener)

    fun addSnackbarListener(listener: SnackbarStateListener)

    fun removeSnackbarListener(listener: SnackbarStateListener)

    fun addSpinnerListener(listener: SpinnerStateListener)

    fun removeSpinnerListener(listener: SpinnerStateListener)

    fun addViewsListener(listener: ViewsChangedListener)

    fun removeViewsListener(listener: ViewsChangedListener)

    /**
     * Callbacks are keyed by the app id string rather than by adapter, unlike the host methods
     * above that receive the TabAppAdapter.
     */
    interface TabAppAdapterChangedListener {

        fun onAppSelected(appId: String)

        fun onFragmentAttached(appId: String, fragment: Fragment)

        fun onFragmentShown(appId: String, fragment: Fragment)

        fun onFragmentDetached(appId: String, fragment: Fragment)
    }

    interface EditModeStateListener {

        fun onEditModeChanged(appId: String, enableEditMode: Boolean)
    }

    interface SpinnerStateListener {

        fun onSpinnerStateChanged(appId: String, isEnabled: Boolean)
    }

    interface SnackbarStateListener {

        fun onSnackbarStateChanged(appId: String, isVisible: Boolean, params: SnackbarParams)
    }

    interface ViewsChangedListener {

        /**
         * Both arguments are nullable, so implementations must handle a null view or rule.
         */
        fun onScrollableViewChanged(appId: String, scrollableView: ScrollableView?, rule: Rule?)

        fun onViewRemoved(appId: String)

        fun onViewCleared(appId: String)
    }
}
