/*
 * Handles input from the super app bar: clicks go to the prefetcher, the tracker and the selection
 * listener. Item updates are stored and pushed to the view together with a chosen active item. The
 * items list is owned here and replaced whole on each updateItems call.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

class SuperAppBarPresenterImpl(
    private val view: SuperAppBarPresenter.View,
    private val appPrefetcher: AppPrefetcher,
    private val tracker: PortalTrackerImpl,
    private val itemSelectedListener: SuperAppBar.ItemSelectedListener,
    navHost: PortalNavHost
) : SuperAppBarPresenter {

    private val navController: PortalNavController = navHost.navController
    private val items: MutableList<SuperAppItem> = mutableListOf()

    override fun onChooseAppsClicked() {
        Portal.getAnalytics(ANALYTICS_EVENT_KEY).send(ANALYTICS_EVENT_CHOOSE_APPS_CLICKED)
        navController.openAppsChooser()
    }

    /**
     * The prefetcher is told about every click. The tap is tracked only when the item differs from
     * PortalKit.currentAppId, so tapping the already open app records no click, yet the listener
     * is still called.
     */
    override fun onItemClicked(item: SuperAppItem, position: Int) {
        appPrefetcher.onAppOpened(item.getItemId())
        val selectedApp = PortalKit.currentAppId
        if (selectedApp != item.getItemId()) {
            tracker.trackAppClick(
                appId = item.getItemId(),
                isIndicatorEnabled = item.hasUnreadIndicator(),
                position = position
            )
        }
        itemSelectedListener.onItemSelected(item)
    }

    override fun onAppClicked(appId: String, position: Int) {
        tracker.trackNotifyDotShown(
            appId = appId,
            position = position
        )
    }

    /**
     * Unlike onItemClicked, this skips prefetching and tracking and only notifies the listener.
     */
    override fun onItemSelected(item: SuperAppItem) {
        itemSelectedListener.onItemSelected(item)
    }

    override fun updateItems(
        items: List<SuperAppItem>,
        baseItem: SuperAppItem?,
        homeItem: SuperAppItem?,
    ) {
        this.items.clear()
        this.items.addAll(items)
        // An empty list makes no view call at all. For [A, B] with none selected and homeItem
        // null, A becomes active and is passed to both view calls.
        if (this.items.isNotEmpty()) {
            // Without a selected item, the home item is active, else the first one
            val active = items.find { it.isSelected() }
                ?: homeItem
                ?: items.first()

            view.setActiveItem(active)
            view.showItems(this.items, active)
        }
    }

    private companion object {
        private const val ANALYTICS_EVENT_KEY = "PortalApp"
        private const val ANALYTICS_EVENT_CHOOSE_APPS_CLICKED =
            "ChooseAppsInToolbarClicked_Action"
    }
}
