/*
 * Contract for the portal tab bar. The presenter builds the tab list, opens apps by id and opens
 * the default one. The view shows tabs, content or an unavailability state, and onCreate and
 * onDestroy bracket the presenter's lifetime.
 */
package ru.pelraro.portal.kit.presenter

import android.os.Bundle

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.utils.AppsUtils

interface PortalKitPresenter {

    fun onCreate(extras: Bundle?, savedInstanceState: Bundle?)

    fun openApp(appId: String): Boolean

    fun navigateToApp(appId: String): Boolean

    fun updateTabs(apps: Collection<TabAppAdapter>)

    fun openDefaultApp()

    fun onDestroy()

    interface View {

        fun showContent()

        fun showAppUnavailable(availability: AppsUtils.AppAvailability)

        fun showSuperApps(superApps: List<SuperAppItem>, baseApp: SuperAppItem?, homeApp: SuperAppItem?)
    }
}
