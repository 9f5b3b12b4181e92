/*
 * Shows the mini-app options menu as a modal bottom sheet whose rows are rendered by
 * ActionMenuAdapter and driven by ActionMenuPresenter. Each public property setter caches its
 * value and forwards it to the presenter. show stores the context, builds the sheet, then attaches
 * the presenter to an inner view, which lets the presenter fill the adapter, hide the sheet or
 * recheck the sheet state. Onboarding objects handed to the adapter open router hints anchored at
 * an item's rect. Dismissing the sheet detaches the presenter, empties the adapter and closes
 * every hint.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.content.Context
import android.graphics.Rect
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.extensions.castToActivity
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.ModalBottomSheetDialog
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior
import com.vk.core.util.Screen
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.browser.ui.menu.VkBrowserMenu
import kotlin.math.max

/**
 * Also serves as the sheet's touch-intercept strategy, registered in onShow.
 */
internal class VkBrowserActionMenu(
    private val delegate: VkUiBrowserPresenter,
    isShortcutsSupported: Boolean,
    callback: OnVkBrowserMenuCallback,
    isDevConsoleShowed: Boolean
) : VkBrowserMenu, ModalBottomSheetBehavior.InterceptTouchEventsStrategy {

    override var filters: List<String>? = null
        set(value) {
            field = value
            // Null is forwarded too, unlike the nullable flags below.
            actionPresenter.setFilters(value)
        }

    /**
     * Read from the delegate once, at construction; later changes come only through the setter.
     */
    private var favorite: Boolean = delegate.isFavorite
    override var isFavorite: Boolean
        get() = favorite
        set(value) {
            favorite = value
            actionPresenter.setIsFavorite(value)
        }

    /**
     * False when the delegate has no app.
     */
    private var addedToProfile: Boolean = delegate.optionalApp()?.isButtonAddedToProfile() == true
    override var isAddedToProfile: Boolean
        get() = addedToProfile
        set(value) {
            addedToProfile = value
            actionPresenter.setIsAddedToProfile(value)
        }

    /**
     * Null when there is no app; the setter stores null but does not pass it on, so the presenter
     * keeps its previous value.
     */
    private var badgesAllowed: Boolean? = delegate.optionalApp()?.isBadgesAllowed()
    override var isBadgesAllowed: Boolean?
        get() = badgesAllowed
        set(value) {
            badgesAllowed = value
            value?.let(actionPresenter::setIsBadgesAllowed)
        }

    private var inFave: Boolean? = delegate.optionalApp()?.isInFave()
    override var isInFave: Boolean?
        get() = inFave
        set(value) {
            inFave = value
            value?.let(actionPresenter::setIsInFave)
        }

    private var recommended: Boolean? = delegate.optionalApp()?.isRecommended()
    override var isRecommended: Boolean?
        get() = recommended
        set(value) {
            recommended = value
            value?.let(actionPresenter::setIsRecommended)
        }
    /**
     * Starts false whatever the delegate holds.
     */
    private var notificationsAllowed = false
    override var isNotificationsAllowed: Boolean
        get() = notificationsAllowed
        set(value) {
            notificationsAllowed = value
            actionPresenter.setNotificationAllowed(value)
        }

    /**
     * Set by createMenu and cleared in the dismiss listener, so it is non-null only while a sheet
     * exists.
     */
    private var bottomSheet: ModalBottomSheet? = null
    internal var context: Context? = null
    private var addToProfileHint: SuperappUiRouterBridge.Dismissible? = null
    private var badgesHint: SuperappUiRouterBridge.Dismissible? = null
    private var recommendationHint: SuperappUiRouterBridge.Dismissible? = null
    private var pipModeHint: SuperappUiRouterBridge.Dismissible? = null

    /**
     * Starts true, which suppresses the profile hint, when there is no app or the profile button
     * is unavailable; once true it never resets, so the hint shows at most once per instance.
     */
    private var addToProfileHintShown = delegate.optionalApp()?.getProfileButtonAvailable() != true

    /**
     * Written by the recycler scroll listener and read by isNeedToIntercept.
     */
    internal var scrollState: RecyclerViewState = RecyclerViewState.CAN_SCROLL_BOTTOM
    /**
     * These methods only run once the dialog opens, after actionPresenter below has been
     * initialized.
     */
    private val tracker = object : BaseModalDialogFragment.TrackingEventDelegate {
        override fun onDialogFragmentOpen() = actionPresenter.onOpen()
        override fun onDialogFragmentClose() = actionPresenter.onClose()
    }

    private val actionPresenter =
        ActionMenuPresenter(delegate, callback, isShortcutsSupported, isDevConsoleShowed)

    private val menuOnboarding = object : MenuOnboarding {
        // Each hint's click forwards the same action to the presenter, as if the menu item itself
        // had been tapped.
        override fun showHint(action: OtherAction, rect: Rect) {
            when (action) {
                OtherAction.ALLOW_BADGES, OtherAction.DISALLOW_BADGES -> {
                    context?.toActivitySafe()?.let {
                        badgesHint = superappUiRouter.showBadgesActionMenuHint(
                            activity = it,
                            rect = rect,
                            onClick = { actionPresenter.onOtherActionClicked(action) }
                        )
                    }
                }
                OtherAction.ADD_TO_PROFILE, OtherAction.REMOVE_FROM_PROFILE -> {
                    // Runs only if the hint was not shown yet; the flag is set first and any
                    // earlier profile hint is closed before the new one opens.
                    context?.castToActivity()?.takeIf { !addToProfileHintShown }?.let {
                        addToProfileHintShown = true
                        addToProfileHint?.dismiss()
                        addToProfileHint = superappUiRouter.showAddToProfileHint(
                            activity = it,
                            rect = rect,
                            onClick = { actionPresenter.onOtherActionClicked(action) }
                        )
                    }
                }
                OtherAction.PIP_MODE -> {
                    context?.toActivitySafe()?.let {
                        pipModeHint = superappUiRouter.showPipModeActionMenuHint(
                            activity = it,
                            rect = rect,
                            onClick = { actionPresenter.onOtherActionClicked(action) }
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    private val horizontalActionsOnboarding = object : HorizontalActionsOnboarding {
        override fun showHint(action: HorizontalAction, rect: Rect) {
            // An earlier recommendation hint is always closed. A new one opens only after the
            // profile hint flag is set and isRecommended is exactly false; null or true leaves the
            // field null.
            context?.castToActivity()?.let {
                recommendationHint?.dismiss()
                recommendationHint =
                    if (addToProfileHintShown && isRecommended == false && (action == HorizontalAction.ADD_TO_RECOMMENDATION
                            || action == HorizontalAction.REMOVE_FROM_RECOMMENDATION)
                    ) {
                        superappUiRouter.showRecommendationHint(
                            activity = it,
                            rect = rect,
                            isInMenu = true,
                            onClick = { actionPresenter.onBaseActionClicked(action) }
                        )
                    } else {
                        null
                    }
            }
        }
    }

    internal val actionAdapter: ActionMenuAdapter = ActionMenuAdapter(
        actionPresenter = actionPresenter,
        menuOnboarding = menuOnboarding,
        horizontalActionsOnboarding = horizontalActionsOnboarding
    )

    /**
     * Each flag needs its feature toggle present and on. The first and third also read requireApp,
     * so an app must be loaded. The sheet opens expanded when the profile, recommendation or badge
     * hint applies, in landscape, or when the PiP feature is on; with no context the screen counts
     * as portrait.
     */
    private fun createMenu(context: Context, tag: String) {
        val hideVKAddButtonHelp = superappBrowserFeatures?.addToProfileShowHint?.isFeatureAvailable() == true &&
                delegate.requireApp().getProfileButtonAvailable()

        val showRecommendationHint = superappBrowserFeatures?.recommendationShowHint
            ?.isFeatureAvailable() == true

        val showBadgesHint = superappBrowserFeatures?.showBadgesHint?.isFeatureAvailable() == true &&
                delegate.requireApp().isBadgesAllowed() != null

        val showPipModeHint = superappBrowserFeatures?.miniappsPipModeFeature
            ?.isFeatureAvailable() == true

        bottomSheet = ModalBottomSheet.Builder(context, tracker)
            .setBackgroundColor(context.resolveColor(R.attr.vk_background_content))
            .setOnDismissListener { _ ->
                actionPresenter.detach()
                // Clearing the rows and the sheet reference makes a later dismiss a no-op until
                // show builds a new sheet.
                actionAdapter.setMenu(emptyList())
                bottomSheet = null
                addToProfileHint?.dismiss()
                recommendationHint?.dismiss()
                badgesHint?.dismiss()
                pipModeHint?.dismiss()
            }
            .setHandleToolbar(false)
            .setWithoutToolbar(true)
            .setSeparatorShadowMode(false)
            .setContentTopPadding(0)
            .setExpandedOnAppear(
                hideVKAddButtonHelp || showRecommendationHint || showBadgesHint ||
                        !((this.context?.let { !Screen.isOrientationHorizontal(it) } ?: true) && !showPipModeHint)
            )
            .setOnShowListener(object : ModalDialogInterface.OnShowListener {
                override fun onShow(bottomSheet: ModalBottomSheet) {
                    bottomSheet.setInterceptStrategy(this@VkBrowserActionMenu)
                    // Expansion for onboarding is requested for the profile, badge and PiP hints
                    // but not for the recommendation hint.
                    if (hideVKAddButtonHelp || showBadgesHint || showPipModeHint) {
                        actionPresenter.onOnboardingExpand()
                    }
                }
            })
            .setContentBottomPadding(0)
            .setRecyclerScrollListener { state -> scrollState = state }
            .fullScreen(object : ContentSnapStrategy() {
                private val minContentHeight = Screen.dp(254)

                // Half the available height plus 16dp, e.g. 2000px available gives 1000px plus
                // dp(16).
                override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int) =
                    Screen.dp(16) + (availableHeight * 0.5f).toInt()

                override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
                    // The bottom space is at least minContentHeight. Example with 2000 available
                    // and dp(254)=762: unused 1900 gives bottomSpace 762 and a result of 1238;
                    // unused 10 gives bottomSpace 1990 and heightInitial 10.
                    val bottomSpace = max(availableHeight - unusedHeight, minContentHeight)
                    val heightInitial = availableHeight - bottomSpace
                    // Without a context the status bar check is skipped.
                    val context = this@VkBrowserActionMenu.context ?: return heightInitial

                    val isHtmlGame = delegate.optionalApp()?.isHtmlGame == true
                    if (isHtmlGame) {
                        return heightInitial
                    }

                    val statusHeight = Screen.getStatusBarHeight(context)
                    // If the result would be smaller than the status bar, e.g. 10 against 72, the
                    // status bar height is returned and the adapter's empty space view is given
                    // the same height.
                    return if (heightInitial < statusHeight) {
                        actionAdapter.setEmptySpaceViewHeight(statusHeight)
                        statusHeight
                    } else {
                        heightInitial
                    }
                }
            })
            .setOnApplyWindowInsetsListener { _, insets ->
                val source = if (delegate.requireApp().isHtmlGame.not()) {
                    insets
                } else if (this@VkBrowserActionMenu.context?.let(Screen::isOrientationHorizontal) == true) {
                    // HTML games in landscape consume all insets, so the content ignores the
                    // system bars; every other case passes the insets through.
                    WindowInsetsCompat.CONSUMED
                } else {
                    insets
                }
                source
            }
            .apply {
                // HTML games hide the navigation bar; the window goes fullscreen only when the
                // display has no cutout.
                if (delegate.requireApp().isHtmlGame) {
                    hideSystemNavBar()
                    if (Screen.hasDisplayCutout(context).not()) {
                        setWindowFullscreen()
                    }
                }
            }
            .setContentContainerTopPadding(0)
            .setAdapter(actionAdapter, disableWorkaroundsForTopWindowInsets = true)
            .show(tag)
    }

    override fun dismiss() {
        // Only hides the sheet; cleanup happens in the dismiss listener.
        bottomSheet?.hide()
    }

    /**
     * Always intercepts while the sheet is not fully expanded. When it is expanded, the drag goes
     * to the list if the list can scroll in the drag direction or both ways. Example:
     * CAN_SCROLL_TOP with deltaY -5 gives false, and the same state with deltaY 3 gives true.
     */
    override fun isNeedToIntercept(state: Int, deltaY: Float): Boolean {
        val fullyExpanded = state == BottomSheetBehavior.STATE_EXPANDED
        return !((scrollState == RecyclerViewState.CAN_SCROLL_TOP && deltaY < 0.0f)
                || (scrollState == RecyclerViewState.CAN_SCROLL_BOTTOM && deltaY >= 0.0f)
                || scrollState == RecyclerViewState.CAN_SCROLL_BOTH) || !fullyExpanded
    }

    override fun show(context: Context, tag: String, themeId: Int?) {
        // Must be set before createMenu, because the snap strategy, the insets listener and the
        // expanded-on-appear check read this.context.
        this.context = context
        createMenu(context, tag)
        // The presenter is attached after the sheet and adapter exist, so its showMenu call has a
        // target.
        actionPresenter.attach(ActionMenuViewImpl())
    }

    /**
     * Bridges presenter commands to this menu's sheet and adapter.
     */
    private inner class ActionMenuViewImpl : ActionMenuView {
        override fun dismissMenu() {
            this@VkBrowserActionMenu.dismiss()
        }

        override fun showMenu(menuConfig: List<ActionMenuItem>) {
            actionAdapter.setMenu(menuConfig)
        }

        /**
         * Has no effect when there is no sheet or its dialog is not a ModalBottomSheetDialog.
         */
        override fun invalidateSheetState() {
            (bottomSheet?.dialog as? ModalBottomSheetDialog)?.invalidateSheetState()
        }
    }

    companion object {
        /**
         * Tag under which callers show the sheet.
         */
        const val TAG = "mini_app_options"
    }
}
