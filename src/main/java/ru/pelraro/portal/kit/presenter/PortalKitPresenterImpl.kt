/*
 * Drives the portal's tab bar and app selection. updateTabs turns the visible tab apps into super
 * app items, places the base, home and last-tab apps, ends with a Customize item and sets the
 * navigation home screen. Opening an app checks its availability for the active account before
 * handing it to the tab selection handler or the nav controller. onCreate reads the active account
 * and registers account and tab indicator listeners, which onDestroy removes. An account change
 * that alters transport type or child status rebuilds the tabs and may fall back to the home app.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context
import android.os.Bundle

import androidx.appcompat.content.res.AppCompatResources

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.navigation.PortalTabSelectionHandler
import ru.pelraro.portal.app.adapter.tabIndicator.PortalTabIndicatorManager
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.utils.AppsUtils

internal class PortalKitPresenterImpl(
    private val context: Context,
    private val view: PortalKitPresenter.View,
    private val repository: AppsRepository,
    private val configuration: PortalKitConfiguration,
    private val authManager: AuthManager,
    private val tabIndicatorManager: PortalTabIndicatorManager,
    private val tabSelectionHandler: PortalTabSelectionHandler,
    navHost: PortalNavHost,
) : PortalKitPresenter {

    /**
     * Null until onCreate and later replaced by the account listener; every availability check and
     * item state reads it.
     */
    private var activeAccount: HostAccountInfo? = null
    /**
     * Created once and appended as the last item on every rebuild.
     */
    private val customizeItem = createCustomizeItem()
    private val accountChangeListener = AccountChangeListener()
    private val navController = navHost.navController
    private val tabIndicatorListener = PortalTabIndicatorListenerImpl()

    override fun onCreate(extras: Bundle?, savedInstanceState: Bundle?) {
        activeAccount = authManager.getActiveAccount()
        // Tabs are built from the account just read, before the listeners are registered.
        loadTabs()
        authManager.addAccountsStateListener(accountChangeListener)

        tabIndicatorManager.addListener(tabIndicatorListener)
    }

    override fun openApp(appId: String) = selectApp(appId, tabSelectionHandler)

    override fun navigateToApp(appId: String) = selectApp(appId, null)

    override fun updateTabs(apps: Collection<TabAppAdapter>) {
        val superApps = arrayListOf<SuperAppItem>()
        var baseItem: SuperAppItem? = null
        var homeApp: TabAppAdapter? = null
        var homeAppItem: SuperAppItem? = null
        var lastTabApp: SuperAppItem? = null
        // Decides which item is shown as selected; when no screen is current it is null, so no
        // item is selected.
        val currentAppId = navController.currentScreen?.getAppId()
        val enabledAppIds = tabIndicatorManager.getEnabledAppIds()

        for (app in apps) {
            if (!isAppVisible(app)) {
                continue
            }

            val isBaseApp = configuration.baseServiceId == app.getAppId()
            // The home app id matches ignoring case, while the base and last-tab ids must match
            // exactly.
            val isHomeApp = configuration.homeAppId.equals(app.getAppId(), true)
            val isLastTabApp = configuration.lastTabAppId == app.getAppId()
            val isAppIndicatorVisible = app.getAppId() in enabledAppIds

            // The base app gets an image item, which is the Marusia logo when its id is Marusia
            // and its own icon otherwise; every other app gets a text item.
            val superApp = when {
                isBaseApp -> {
                    createMarusiaItem(app, currentAppId, isAppIndicatorVisible)
                        ?: createImageItem(app, currentAppId, isAppIndicatorVisible)
                }
                else -> {
                    val isAppSelected = currentAppId == app.getAppId()
                    val isAvailable = AppsUtils.isAvailable(activeAccount, app.getAppId())
                    TitleSuperAppItem(app.getTabName() ?: context.getString(app.getTabPosition()), isAppSelected, isAvailable, false, app.getAppId(), isAppIndicatorVisible)
                }
            }

            if (isHomeApp) {
                homeAppItem = superApp
                homeApp = app
            }
            if (isBaseApp) {
                baseItem = superApp
            }
            if (isLastTabApp) {
                lastTabApp = superApp
            }

            superApps.add(superApp)
        }

        // When no configured base or home app is among the visible ones, the first visible app
        // takes that role; with no visible apps both stay null.
        if (baseItem == null && superApps.size > 0) {
            baseItem = superApps[0]
        }
        if (homeAppItem == null && superApps.size > 0) {
            homeAppItem = superApps[0]
            // Matches superApps[0], since the loop adds every visible app in order.
            homeApp = apps.first { isAppVisible(it) }
        }

        // Keep the last tab app at the end of the list
        if (lastTabApp != null) {
            superApps.remove(lastTabApp)
            superApps.add(lastTabApp)
        }


        // Added after the last-tab move, so Customize ends the list. Example: visible [A, L, B]
        // with L as the last tab app becomes [A, B, L, Customize].
        superApps.add(customizeItem)

        // setHomeScreen is called on every rebuild whenever a home app exists.
        if (homeApp != null) {
            navController.setHomeScreen(homeApp)
        }

        view.showSuperApps(superApps, baseItem, homeAppItem)
    }

    override fun openDefaultApp() {
        // Passes no tab selection handler, so the home app opens through the nav controller;
        // nothing happens when there is no home screen.
        navController.homeScreen?.let { selectApp(it.getAppId(), null) }
    }

    /**
     * Returns true only when the app is in the repository's visible tabs and is available. The
     * handler is tried first, and if it is absent or returns false the nav controller navigates
     * instead. An unavailable app shows the unavailability state and returns false; an unknown id
     * does nothing.
     */
    private fun selectApp(appId: String, portalTabSelectionHandler: PortalTabSelectionHandler?): Boolean {
        var appSelected = false
        findTabApp(appId)?.let {
            val availability = AppsUtils.getAvailability(activeAccount, appId)
            if (availability == AppsUtils.AppAvailability.AVAILABLE) {
                view.showContent()
                appSelected = portalTabSelectionHandler?.select(it) == true || appSelected
                if (!appSelected) {
                    navController.navigate(it)
                    appSelected = true
                }
            } else {
                view.showAppUnavailable(availability)
            }
        }

        return appSelected
    }

    override fun onDestroy() {
        // Undoes both registrations from onCreate so the listeners stop calling into this
        // presenter.
        authManager.removeAccountsStateListener(accountChangeListener)

        tabIndicatorManager.removeListener(tabIndicatorListener)
    }

    private fun findTabApp(appId: String): TabAppAdapter? {
        // Looks the app id up in the repository's visible-tab map, the same source that loadTabs
        // builds from.
        return repository.getVisibleTabApps()[appId]
    }

    private fun createImageItem(appInfo: TabAppAdapter, currentAppId: String?, withUnreadIndicator: Boolean): ImageSuperAppItem {
        // The icon is loaded from the title resource id, and selection and availability are worked
        // out the same way as for text items.
        val icon = appInfo.getTitleResId()?.let { AppCompatResources.getDrawable(context, it) }!!
        val backgroundColor = appInfo.getColorResId()
        val isAppSelected = currentAppId == appInfo.getAppId()
        val isAvailable = AppsUtils.isAvailable(activeAccount, appInfo.getAppId())
        val iconResId = appInfo.getSelectedIconResId()

        return ImageSuperAppItem(icon, backgroundColor, iconResId, isAppSelected, isAvailable, false, appInfo.getAppId(), withUnreadIndicator)
    }

    private fun createMarusiaItem(appInfo: TabAppAdapter, currentAppId: String?, withUnreadIndicator: Boolean): SuperAppItem? {
        // Returns null for any other id, so updateTabs falls back to createImageItem. The snow and
        // animation resources are passed only when their configuration flags are on.
        return if (appInfo.getAppId() == "Marusia") {
            val snowIconId = if (configuration.snowPromoEnabled) R.drawable.snow else null
            val animationResId = if (configuration.isMarusiaTabLogoAnimationEnabled) R.raw.marusia_lottie_logo_animation else null
            ImageSuperAppItem(AppCompatResources.getDrawable(context, R.drawable.ic_marusia_logo)!!, snowIconId, animationResId, currentAppId == appInfo.getAppId(), AppsUtils.isAvailable(activeAccount, appInfo.getAppId()), false, appInfo.getAppId(), withUnreadIndicator)
        } else {
            null
        }
    }

    private fun createCustomizeItem() = CustomTitleSuperAppItem(false, true, false, "Customize", false)

    private fun isAllAccountsAllowed(): Boolean {
        return authManager.getAccounts().all { it.isChild }
    }

    private fun isAppVisible(app: TabAppAdapter): Boolean {
        return when {
            // When every account is a child, and also when there are no accounts, only ids in
            // supportChildApps are shown.
            isAllAccountsAllowed() -> app.getAppId() in configuration.supportChildApps
            else -> true
        }
    }

    private fun loadTabs() {
        updateTabs(repository.getVisibleTabApps().values)
    }

    private fun refreshSelection() {
        loadTabs()

        // After the rebuild, if there is no current screen or the current app is now unavailable
        // for the account, the home app is opened.
        val currentAppId = navController.currentScreen?.getAppId()
        if (currentAppId == null || !AppsUtils.isAvailable(activeAccount, currentAppId)) {
            openDefaultApp()
        }
    }

    private inner class AccountChangeListener : AuthManager.AccountsStateListener {

        override fun onAccountSignedIn(account: HostAccountInfo) {
            val prevAccount = activeAccount
            // Only a sign-in to the current login with a new transport type or child flag updates
            // the account and refreshes; other sign-ins are ignored.
            if (account.login == prevAccount?.login && hasAccountChanged(prevAccount, account)) {
                activeAccount = account
                refreshSelection()
            }
        }

        override fun onAccountRemoved(removedAccount: HostAccountInfo) {
        }

        override fun onAccountAdded(addedAccount: HostAccountInfo) {
        }

        override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
            val prevAccount = activeAccount
            // A switch to another login always replaces the stored account, but the tabs refresh
            // only when transport type or child flag differ.
            if (newActiveAccount.login != activeAccount?.login) {
                activeAccount = newActiveAccount
                if ((hasAccountChanged(prevAccount, newActiveAccount))) {
                    refreshSelection()
                }
            }
        }

        override fun onAccountChanged(account: HostAccountInfo) {
            val prevAccount = activeAccount
            // The account is replaced even when only other fields changed, but a refresh runs only
            // on a transport or child change.
            if (prevAccount?.login == account.login) {
                activeAccount = account
                if ((hasAccountChanged(prevAccount, account))) {
                    refreshSelection()
                }
            }
        }

        private fun hasAccountChanged(prevAccount: HostAccountInfo?, newAccount: HostAccountInfo): Boolean {
            // Only transport type and child status count. With a null previous account the isChild
            // comparison is against null, so this returns true.
            return newAccount.transportType != prevAccount?.transportType || newAccount.isChild != prevAccount?.isChild
        }
    }

    private inner class PortalTabIndicatorListenerImpl : PortalTabIndicatorManager.PortalTabIndicatorListener {

    }
}
