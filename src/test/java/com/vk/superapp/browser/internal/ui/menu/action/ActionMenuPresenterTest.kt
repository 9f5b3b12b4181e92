/*
 * Builds the action menu of a mini app from a presenter proxy and a do-nothing callback, then
 * checks which items come out and in what order. The app comes from parsed JSON, and the presenter
 * is told which actions to filter out. Then buildMenu is called twice: once as built, and once
 * after the added-to-profile, badges and favourites states are changed. Each change flips the
 * offered action to its opposite.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionMenuPresenterTest {

    /**
     * Every menu callback is a no-op; the test only inspects what buildMenu returns.
     */
    private val callback = object : OnVkBrowserMenuCallback {
        override fun onMenuOpened() = Unit
        override fun onMenuClosed() = Unit
        override fun onCopyLink(link: String) = Unit
        override fun onRemoveFromFavorites() = Unit
        override fun onToggleFave(add: Boolean) = Unit
        override fun onPipMode() = Unit
        override fun onShowDevConsole() = Unit
    }

    /** A presenter of [app] answering only what the menu reads. */
    private fun delegateOf(app: WebApiApplication) = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(VkUiBrowserPresenter::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "isFavorite", "isInternal" -> false
            "optionalApp", "requireApp" -> app
            else -> throw UnsupportedOperationException(method.name)
        }
    } as VkUiBrowserPresenter

    @Test
    fun offersTheOppositeOfEachKnownStateAndLeavesFilteredActionsOut() {
        // The parsed flags enable the profile button, disallow badges and mark the app
        // recommended. That is why the first menu offers add-to-profile, allow-badges and
        // remove-from-recommendation.
        val app = WebApiApplication.parse(
            JSONObject(
                """{"id": 7, "title": "Game", "profile_button_available": true,
                   "is_badges_allowed": false, "is_recommended": true}"""
            )
        )
        val presenter = ActionMenuPresenter(delegateOf(app), callback, isShortcutsSupported = false, isDevConsoleShowed = true)
        // copy_link is filtered, so no copy-link action appears in either built menu.
        presenter.setFilters(listOf("copy_link"))

        assertEquals(
            listOf(
                ActionMenuItem.Horizontal(
                    listOf(
                        HorizontalAction.SHARE,
                        HorizontalAction.ADD_TO_FAVORITES,
                        HorizontalAction.REMOVE_FROM_RECOMMENDATION,
                        HorizontalAction.ALLOW_NOTIFICATIONS
                    )
                ),
                ActionMenuItem.Other(OtherAction.ADD_TO_PROFILE),
                ActionMenuItem.Other(OtherAction.ALLOW_BADGES),
                ActionMenuItem.Other(OtherAction.DEV_CONSOLE),
                ActionMenuItem.Other(OtherAction.REPORT)
            ),
            presenter.buildMenu()
        )

        // Each setter flips one state, so the next build must offer the opposite actions, read
        // here from the first three Other items.
        presenter.setIsAddedToProfile(true)
        presenter.setIsBadgesAllowed(true)
        presenter.setIsInFave(false)
        assertEquals(
            listOf(OtherAction.REMOVE_FROM_PROFILE, OtherAction.DISALLOW_BADGES, OtherAction.ADD_TO_FAVE),
            presenter.buildMenu().filterIsInstance<ActionMenuItem.Other>().map { it.action }.take(3)
        )
    }
}
