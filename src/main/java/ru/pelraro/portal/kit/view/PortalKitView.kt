/*
 * Connects the portal presenter to the super-app bar. It implements the presenter's View by
 * passing items, progress, theme changes and stories-state changes on to the bar, and it sends
 * each bar item tap back to the presenter as an openApp call. The presenter and the bar are both
 * built in the constructor, and this instance is the presenter's view. The attach method puts the
 * bar into the root view and only then runs presenter.onCreate. The destroy method ends the
 * presenter, and the save and restore calls only touch the bar's state.
 */
package ru.pelraro.portal.kit.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.SuperAppBarFactory
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.presenter.PortalKitPresenter
import ru.pelraro.portal.kit.presenter.PresenterFactory
import ru.pelraro.portal.kit.utils.AppsUtils
import ru.pelraro.portal.kit.utils.InputMethodManager
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.stories.ui.stack.OnStoriesStateChangeListener
import ru.pelraro.stories.ui.stack.StoriesActionListener
import ru.pelraro.stories.ui.stack.StoriesStackViewModel

class PortalKitView(
    presenterFactory: PresenterFactory,
    private val context: Context,
    private val inputMethodManager: InputMethodManager,
    private val showInfoMessageDelegate: ShowInfoMessageDelegate,
    navHost: PortalNavHost,
    appPrefetcher: AppPrefetcher,
    tracker: PortalTrackerImpl,
    storiesActionListener: StoriesActionListener,
    backDropDelegate: BackDropDelegate,
) : PortalKitPresenter.View, InternalThemeChangeListener, OnStoriesStateChangeListener {

    /**
     * Built with this object as its View, so the presenter's callbacks arrive in the overrides of
     * this class.
     */
    private val presenter = presenterFactory.createPortalKitPresenter(context, this, navHost)
    private val appBar = SuperAppBarFactory().create(
        context,
        navHost,
        appPrefetcher,
        tracker,
        ItemSelectedListenerImpl(),
        storiesActionListener,
        backDropDelegate
    )

    override fun onStateChanged(state: StoriesStackViewModel.State) {
        appBar.onStateChanged(state)
    }


    override fun onThemeChanged(isThemeOn: Boolean) {
        appBar.setDarkTheme(isThemeOn)
    }

    override fun showContent() {
        inputMethodManager.hideKeyboard()
    }

    /**
     * The IMAP and child cases each get their own string, and every other availability value falls
     * back to the generic not_available text.
     */
    override fun showAppUnavailable(availability: AppsUtils.AppAvailability) {
        val messageRes = when (availability) {
            AppsUtils.AppAvailability.NOT_AVAILABLE_FOR_IMAP -> R.string.not_available_for_imap
            AppsUtils.AppAvailability.NOT_AVAILABLE_FOR_CHILD -> R.string.not_available_for_child
            else -> R.string.not_available
        }
        showInfoMessageDelegate.showMessage(
            context.getString(messageRes)
        )
    }

    override fun showSuperApps(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?) {
        appBar.setItems(items, baseItem, homeItem)
    }

    override fun setProgress(value: Float) {
        appBar.setProgress(value)
    }


    fun resetAppBar() {
        appBar.hide()
    }

    /**
     * The bar is attached to rootView before presenter.onCreate runs, so anything the presenter
     * pushes to the bar during creation reaches a bar that is already in the layout.
     */
    fun attach(activity: Activity, rootView: ViewGroup, extras: Bundle?, savedInstanceState: Bundle?) {
        appBar.attach(rootView, activity, savedInstanceState)
        presenter.onCreate(extras, savedInstanceState)
    }

    fun destroy() {
        presenter.onDestroy()
    }

    fun setApps(apps: Collection<TabAppAdapter>) {
        presenter.updateTabs(apps)
    }

    fun refresh() {
        presenter.openDefaultApp()
    }

    fun isAppEnabled(appId: String) = presenter.navigateToApp(appId)

    fun onRestoreInstanceState(state: Bundle) {
        appBar.onRestoreInstanceState(state)
    }

    fun onSaveInstanceState(state: Bundle) {
        appBar.onSaveInstanceState(state)
    }

    /**
     * An inner class, so it can reach the presenter; each selected bar item is opened by its item
     * id.
     */
    private inner class ItemSelectedListenerImpl : SuperAppBar.ItemSelectedListener {
        override fun onItemSelected(item: SuperAppItem) {
            presenter.openApp(item.getItemId())
        }
    }
}
