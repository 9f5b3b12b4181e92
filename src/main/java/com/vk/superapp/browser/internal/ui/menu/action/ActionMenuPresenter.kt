/*
 * Keeps the states the options menu depends on, builds the menu from them and carries out the
 * chosen actions. The states start from the app behind delegate. Each setter stores a value and
 * rebuilds the menu, which reaches the sheet only while a view is attached between attach and
 * detach. Clicks go to the browser view, the callback or the API. Recommendation and badge actions
 * call their setter on success, so the menu refreshes itself. The hint flags are cleared by the
 * first menu actually shown.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import com.vk.core.extensions.addTo
import com.vk.superapp.bridges.SuperappBrowserFeaturesBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.internal.ui.shortcats.ShortcutPendingData
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.core.utils.WebLogger

/**
 * Decides which actions the options menu of the app behind [delegate] offers and carries them out.
 * The menu offers the opposite of each state (add when not added, allow when not allowed); a state
 * that is null offers nothing, and actions whose key is among the filters are left out.
 */
internal class ActionMenuPresenter(
    private val delegate: VkUiBrowserPresenter,
    private val callback: OnVkBrowserMenuCallback,
    private val isShortcutsSupported: Boolean,
    private val isDevConsoleShowed: Boolean
) {

    private var view: ActionMenuView? = null
    private var filters: List<String> = emptyList()
    private var isFavorite = delegate.isFavorite
    /**
     * False when there is no app, so the profile action, when offered, offers to add.
     */
    private var isAddedToProfile = delegate.optionalApp()?.isButtonAddedToProfile() == true
    /**
     * This state and the two below stay null when there is no app or the app gives null; a null
     * state keeps its action out of the menu.
     */
    private var isBadgesAllowed = delegate.optionalApp()?.isBadgesAllowed()
    private var isInFave = delegate.optionalApp()?.isInFave()
    private var isRecommended = delegate.optionalApp()?.isRecommended()
    /**
     * Starts false until setNotificationAllowed is called, so the menu first offers to allow
     * notifications.
     */
    private var isNotificationsAllowed = false

    // Hints go out with one menu only: the recommendation hint with the first, the others with
    // the first after the sheet expanded for onboarding.
    private var recommendationHintPending = isOn(superappBrowserFeatures?.recommendationShowHint)
    private var onboardingHintsPending = false

    fun attach(view: ActionMenuView) {
        this.view = view
        // The first menu built after attach uses up a pending recommendation hint.
        showMenu()
    }

    fun detach() {
        view = null
    }

    fun onOpen() = callback.onMenuOpened()

    fun onClose() = callback.onMenuClosed()

    /** The sheet expanded to show onboarding hints: the next menu points them at their actions. */
    fun onOnboardingExpand() {
        onboardingHintsPending = true
        showMenu()
        // Called after showMenu, so the sheet is measured with the rows just sent.
        view?.invalidateSheetState()
    }

    fun setFilters(filters: List<String>?) {
        // A null list clears the filters, so every action may show again.
        this.filters = filters.orEmpty()
        showMenu()
    }

    fun setIsFavorite(value: Boolean) {
        isFavorite = value
        showMenu()
    }

    fun setIsAddedToProfile(value: Boolean) {
        isAddedToProfile = value
        showMenu()
    }

    fun setIsBadgesAllowed(value: Boolean) {
        isBadgesAllowed = value
        showMenu()
    }

    fun setIsInFave(value: Boolean) {
        isInFave = value
        showMenu()
    }

    fun setIsRecommended(value: Boolean) {
        isRecommended = value
        showMenu()
    }

    fun setNotificationAllowed(value: Boolean) {
        isNotificationsAllowed = value
        showMenu()
    }

    fun onBaseActionClicked(action: HorizontalAction) {
        val browserView = delegate.view
        when (action) {
            HorizontalAction.SHARE -> browserView.share(delegate.link)
            HorizontalAction.ADD_TO_FAVORITES -> browserView.addToFavorites()
            HorizontalAction.REMOVE_FROM_FAVORITES -> callback.onRemoveFromFavorites()
            HorizontalAction.ADD_TO_RECOMMENDATION, HorizontalAction.REMOVE_FROM_RECOMMENDATION -> {
                val recommend = action == HorizontalAction.ADD_TO_RECOMMENDATION
                // The state changes only through successCallback once the server accepts; a failed
                // call leaves the menu as it was.
                browserView.sendRecommendation(delegate.appId, recommend, successCallback = { setIsRecommended(recommend) })
            }
            HorizontalAction.ALLOW_NOTIFICATIONS -> browserView.allowNotifications()
            HorizontalAction.DISALLOW_NOTIFICATIONS -> browserView.denyNotifications()
            HorizontalAction.ADD_TO_HOME_SCREEN ->
                browserView.addToHomeScreen(ShortcutPendingData.ShortcutSource.MENU)
        }
        // Only sharing and adding a shortcut close the menu; after a toggle the menu stays open
        // and shows the flipped action once its state is set.
        if (action == HorizontalAction.SHARE || action == HorizontalAction.ADD_TO_HOME_SCREEN) {
            view?.dismissMenu()
        }
    }

    fun onOtherActionClicked(action: OtherAction) {
        when (action) {
            OtherAction.COPY_LINK -> callback.onCopyLink(delegate.link)
            OtherAction.ADD_TO_PROFILE -> delegate.view.switchButtonAddToProfile(true)
            OtherAction.REMOVE_FROM_PROFILE -> delegate.view.switchButtonAddToProfile(false)
            OtherAction.ALLOW_BADGES -> changeBadgeStatus(true)
            OtherAction.DISALLOW_BADGES -> changeBadgeStatus(false)
            OtherAction.ADD_TO_FAVE -> callback.onToggleFave(true)
            OtherAction.REMOVE_FROM_FAVE -> callback.onToggleFave(false)
            OtherAction.PIP_MODE -> callback.onPipMode()
            OtherAction.DEV_CONSOLE -> callback.onShowDevConsole()
            OtherAction.REPORT -> superappUiRouter.showReport(delegate.appId)
        }
        if (action in LEAVING_ACTIONS) {
            view?.dismissMenu()
        }
    }

    /** The menu for the current states. */
    fun buildMenu(): List<ActionMenuItem> {
        // Keys are the lowercase enum names, so a filter of "share" drops SHARE. Filtering runs
        // after each list is built.
        val horizontal = buildList {
            add(HorizontalAction.SHARE)
            // Favourites are always offered, one way or the other: remove when isFavorite is true,
            // add otherwise.
            add(if (isFavorite) HorizontalAction.REMOVE_FROM_FAVORITES else HorizontalAction.ADD_TO_FAVORITES)
            isRecommended?.let {
                add(if (it) HorizontalAction.REMOVE_FROM_RECOMMENDATION else HorizontalAction.ADD_TO_RECOMMENDATION)
            }
            add(if (isNotificationsAllowed) HorizontalAction.DISALLOW_NOTIFICATIONS else HorizontalAction.ALLOW_NOTIFICATIONS)
            if (isShortcutsSupported) add(HorizontalAction.ADD_TO_HOME_SCREEN)
        }.filter { it.key !in filters }

        val other = buildList {
            add(OtherAction.COPY_LINK)
            // The profile action needs the app to offer the button; with no app it is left out.
            if (delegate.optionalApp()?.getProfileButtonAvailable() == true) {
                add(if (isAddedToProfile) OtherAction.REMOVE_FROM_PROFILE else OtherAction.ADD_TO_PROFILE)
            }
            isBadgesAllowed?.let { add(if (it) OtherAction.DISALLOW_BADGES else OtherAction.ALLOW_BADGES) }
            isInFave?.let { add(if (it) OtherAction.REMOVE_FROM_FAVE else OtherAction.ADD_TO_FAVE) }
            if (isOn(superappBrowserFeatures?.miniappsPipModeFeature)) add(OtherAction.PIP_MODE)
            if (isDevConsoleShowed) add(OtherAction.DEV_CONSOLE)
            // REPORT is offered only for apps that are not internal.
            if (!delegate.isInternal) add(OtherAction.REPORT)
        }.filter { it.key !in filters }

        // The hint is aimed only at a recommendation action that is actually shown; if
        // recommendation is null or filtered out, the set is empty and the top row gets no hint.
        val horizontalHints = if (recommendationHintPending) {
            horizontal.filter { it == HorizontalAction.ADD_TO_RECOMMENDATION || it == HorizontalAction.REMOVE_FROM_RECOMMENDATION }.toSet()
        } else {
            emptySet()
        }
        val items = mutableListOf<ActionMenuItem>()
        // When the filters remove every top-row action, that row is left out instead of shown
        // empty.
        if (horizontal.isNotEmpty()) items.add(ActionMenuItem.Horizontal(horizontal, horizontalHints))
        // A listed action is marked only in the menu right after onOnboardingExpand, and only when
        // its feature is on; for example, ALLOW_BADGES is marked when showBadgesHint is available.
        other.mapTo(items) { ActionMenuItem.Other(it, onboardingHintsPending && hasOnboardingHint(it)) }
        return items
    }

    private fun showMenu() {
        // With no view the flags below stay set, so a pending hint waits for the next menu that is
        // shown.
        val view = view ?: return
        view.showMenu(buildMenu())
        // Cleared after sending, so later rebuilds from the setters do not mark the hints again.
        recommendationHintPending = false
        onboardingHintsPending = false
    }

    private fun hasOnboardingHint(action: OtherAction): Boolean {
        val features = superappBrowserFeatures
        return when (action) {
            OtherAction.ADD_TO_PROFILE, OtherAction.REMOVE_FROM_PROFILE -> isOn(features?.addToProfileShowHint)
            OtherAction.ALLOW_BADGES, OtherAction.DISALLOW_BADGES -> isOn(features?.showBadgesHint)
            // PIP_MODE has a hint whenever its feature is on, the same flag that adds it to the
            // menu.
            OtherAction.PIP_MODE -> isOn(features?.miniappsPipModeFeature)
            else -> false
        }
    }

    private fun changeBadgeStatus(allowed: Boolean) {
        // On success the badge state is set, which rebuilds the menu; errors are only logged. The
        // subscription joins the browser view's disposables, so it ends with that view.
        superappApi.app.sendAppsChangeAppBadgeStatus(delegate.appId, allowed)
            .subscribe({ setIsBadgesAllowed(allowed) }, { WebLogger.e(it) })
            .addTo(delegate.view.disposables)
    }

    /**
     * A missing bridge or feature counts as off.
     */
    private fun isOn(feature: SuperappBrowserFeaturesBridge.Feature?) = feature?.isFeatureAvailable() == true

    private companion object {
        /** The actions that take the user away from the menu, which then closes. */
        val LEAVING_ACTIONS = setOf(OtherAction.COPY_LINK, OtherAction.PIP_MODE, OtherAction.DEV_CONSOLE, OtherAction.REPORT)
    }
}
