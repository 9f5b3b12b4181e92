/*
 * Reports a mini-app being opened or closed as navigation events, as a VkWebAppOpenCallback. Both
 * callbacks send the same destination built by screenInfo. The only difference is asAppNavigation:
 * true on open, false on close. The screen is always MINI_APP, while the item type still follows
 * isHtmlGame.
 */
package com.vk.superapp.navigation

import com.vk.stat.model.builders.NavigationEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.browser.VkWebAppOpenCallback

internal class VkBrowserNavigationAnalytics(
    private val originalUrl: String,
    private val url: String,
    private val app: WebApiApplication
) : VkWebAppOpenCallback {

    /**
     * The item takes the appId passed to the callback rather than app.id. originalUrl goes into
     * the item, and url travels in the NAVIGATION patch payload, so both addresses reach the
     * event.
     */
    private fun screenInfo(appId: Long): NavigationEventBuilder.ScreenInfo {
        return NavigationEventBuilder.ScreenInfo(
            screen = MobileOfficialAppsCoreNavStat.EventScreen.MINI_APP,
            item = SchemeStat.EventItem(
                if (app.isHtmlGame) SchemeStat.EventItem.Type.GAME else SchemeStat.EventItem.Type.MINI_APP,
                appId,
                app.authorOwnerId,
                originalUrl,
                app.trackCode
            ),
            patchPayloads = arrayListOf(
                SchemeStat.TypeMiniAppItem(
                    type = SchemeStat.TypeMiniAppItem.Type.NAVIGATION,
                    url = url
                )
            )
        )
    }

    override fun onWebAppClose(appId: Long) {
        NavigationEventBuilder()
            .destination(screenInfo(appId))
            .asAppNavigation(false)
            .buildAndSend()
    }

    override fun onWebAppOpen(appId: Long) {
        NavigationEventBuilder()
            .destination(screenInfo(appId))
            .asAppNavigation(true)
            .buildAndSend()
    }
}
