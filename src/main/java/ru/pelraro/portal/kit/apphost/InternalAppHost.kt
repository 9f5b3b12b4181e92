package ru.pelraro.portal.kit.apphost

import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.ScrollableView

/**
 * Host interface used inside the kit: adds tab fragment handling, listener lists, and access to
 * the bottom bar, backdrop and bottom sheet.
 */
interface InternalAppHost : AppHost {



    /**
     * Removal keyed by the tab adapter; appId may be null.
     */
    fun removeApp(appAdapter: TabAppAdapter, appId: String?)

    fun getBottomBarInjector(): InternalBottomBarInjector

    fun showFragment(adapter: TabAppAdapter, fragment: Fragment)

    fun attachFragment(adapter: TabAppAdapter, fragment: Fragment)

    fun detachFragment(adapter: TabAppAdapter, fragment: Fragment)

    /**
     * The copy-on-write list lets it be iterated while listeners are added or removed.
     */
    fun getTabAdapterListeners(): CopyOnWriteArrayList<TabAppAdapterChangedListener>

    fun addTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun removeTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun getBackDropDelegate(): BackDropDelegate

    fun getBottomSheetNavigator(): BottomSheetNavigator

    /**
     * Tab app callbacks, each keyed by app id: selection, and a fragment being attached, shown or
     * detached.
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

        fun onSnackbarStateChanged(appId: String, isVisible: Boolean, params: SnackbarParams?)
    }

    interface ViewsChangedListener {

        /**
         * scrollableView and rule may both be null.
         */
        fun onScrollableViewChanged(appId: String, scrollableView: ScrollableView?, rule: Rule?)

        fun onViewRemoved(appId: String)

        fun onViewCleared(appId: String)
    }
}
