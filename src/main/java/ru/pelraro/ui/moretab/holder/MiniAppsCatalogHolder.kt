/*
 * Provides the mini-apps catalog entry, gated on catalog support. Creating the item reads the VK
 * login state once and sends it with the shown event. A click opens the catalog for the active
 * login and reports the click together with that same login state.
 */
package ru.pelraro.ui.moretab.holder

import com.vk.auth.main.VkClientAuthLib

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.ui.moretab.MoreTabListItem
import ru.pelraro.ui.moretab.MoreTabListItemsFactory
import ru.pelraro.ui.moretab.MoreTabNavigator
import ru.pelraro.util.log.Log

internal class MiniAppsCatalogHolder(
        private val factory: MoreTabListItemsFactory,
        private val featureSupportProvider: FeatureSupportProvider,
        private val analytics: MailAppAnalytics,
        private val navigator: MoreTabNavigator,
) : Holder {

    override fun isAvailable(): Boolean = featureSupportProvider.isMiniAppsCatalogSupported()

    override fun create(): MoreTabListItem {
        // Captured by the click lambda below, so the click event reports the login state at
        // list-build time, not at the moment of the click.
        val isVKLoggedIn = VkClientAuthLib.isLoggedIn()
        analytics.moreTabMiniAppsCatalogShown(isVKLoggedIn)
        return factory.createMiniAppsItem {
            log.i("Miniapps catalog clicked")
            navigator.openMiniAppsCatalog()
            analytics.moreTabOnMiniAppsCatalogClicked(isVKLoggedIn)
        }
    }

    companion object {

        private val log = Log.getLog("MiniAppsCatalogHolder")
    }
}
