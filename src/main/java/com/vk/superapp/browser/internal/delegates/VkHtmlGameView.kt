/*
 * Extends the browser view with game-specific dialogs for leaderboards, invites, requests and
 * installation. It nests a presenter whose view is narrowed to this game view type, so a presenter
 * can call these dialogs directly.
 */
package com.vk.superapp.browser.internal.delegates

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebApiApplication

@Suppress("LongParameterList")
internal interface VkHtmlGameView: VkUiBrowserView {

    interface Presenter: VkUiBrowserPresenter {
        fun onGameLoaded()

        var lastUrlIsLogin: Boolean

        override val view: VkHtmlGameView
    }

    fun showLeaderBoard(
        app: WebApiApplication,
        userResult: Int,
        global: Int
    )

    /**
     * The request key defaults to null, so callers may open the invite box without one.
     */
    fun showInviteBox(
        app: WebApiApplication,
        requestKey: String? = null
    )

    fun onGameInstalled(app: WebApiApplication)

    fun showRequestBox(
        uid: UserId,
        message: String,
        requestKey: String
    )

    fun checkAndShowInviteFriendDialog(userId: UserId, requestKey: String?)
}
