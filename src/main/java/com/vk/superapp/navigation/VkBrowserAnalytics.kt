/*
 * Sends mini-app click analytics for one WebApiApplication. Both public trackers turn a user
 * action into a TypeMiniAppItem type and pass it to sendMiniAppClick. That method wraps the app's
 * id, author owner id and track code in an EventItem, then builds and sends the click. The
 * isHtmlGame flag decides both the item type and the source screen, GAME or MINI_APP.
 */
package com.vk.superapp.navigation

import com.vk.stat.model.builders.ClickEventBuilder
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.WebApiApplication

class VkBrowserAnalytics(private val app: WebApiApplication) {

    /**
     * The item type and sourceScreen are chosen by the same isHtmlGame test, so a game click
     * always comes from the GAME screen and any other app from MINI_APP.
     */
    private fun sendMiniAppClick(type: SchemeStat.TypeMiniAppItem.Type) {
        val eventItem = SchemeStat.EventItem(
            type = if (app.isHtmlGame) SchemeStat.EventItem.Type.GAME else SchemeStat.EventItem.Type.MINI_APP,
            id = app.id,
            ownerId = app.authorOwnerId,
            trackCode = app.trackCode
        )

        val typeClick = SchemeStat.TypeClick.create(
            item = eventItem,
            payload = SchemeStat.TypeMiniAppItem(
                type = type
            )
        )

        ClickEventBuilder(
            sourceScreen = if (app.isHtmlGame) {
                MobileOfficialAppsCoreNavStat.EventScreen.GAME
            } else {
                MobileOfficialAppsCoreNavStat.EventScreen.MINI_APP
            },
            payload = typeClick
        ).buildAndSend()
    }

    /**
     * A confirmed shortcut is logged as AUTO_ADD_TO_HOME_SCREEN_CLICK.
     */
    fun trackAddShortcutConfirm() {
        sendMiniAppClick(SchemeStat.TypeMiniAppItem.Type.AUTO_ADD_TO_HOME_SCREEN_CLICK)
    }

    /**
     * If isFromRequest is true the type is AUTO_ADD_TO_HOME_SCREEN; if false it is
     * ADD_TO_HOME_SCREEN.
     */
    fun trackShortcutAdded(isFromRequest: Boolean) {
        sendMiniAppClick(
            if (isFromRequest) {
                SchemeStat.TypeMiniAppItem.Type.AUTO_ADD_TO_HOME_SCREEN
            } else {
                SchemeStat.TypeMiniAppItem.Type.ADD_TO_HOME_SCREEN
            }
        )
    }
}
