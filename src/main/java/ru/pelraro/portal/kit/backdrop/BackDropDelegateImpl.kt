/*
 * Wires the activity's front and back layouts into a BackDropController and keeps the chrome
 * around it in step with the sheet. The toolbar and apps bar fade as the sheet slides, and status
 * bar icons switch on open and close. Tags are re-injected on expand and collapse, and the peek
 * height follows the bottom bar's show and hide animation. Per-app host events are forwarded only
 * for PortalKit.currentAppId. initialize must run before subscribe, restoreState or any host
 * callback, because the lateinit views and the controller are created there. The cached state is
 * shared between initialize, restoreState and the state listener.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.TagsInjector
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.loadingSpinner.LoadingSpinnerStateMachine
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.backdrop.ScrollableView
import ru.pelraro.ui.backdrop.lerpClamped
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.utils.DarkThemeUtils

/**
 * Connects the backdrop controller to the host's current app. Each host callback does nothing
 * unless its appId matches PortalKit.currentAppId, except that toolbarInjectingListener is
 * told about every injection.
 */
internal class BackDropDelegateImpl(
    private val activity: Activity,
    private val backLayoutHeader: ViewGroup,
    private val appViewsStateHolder: AppHost,
    private val tagsInjector: TagsInjector,
    private val statusBarManager: StatusBarIconManager,
    private val bottomBar: BottomBar,
    private val snackbarUpdater: SnackbarUpdater,
    private val toolbarInjectingListener: ToolbarInjector.ToolbarInjectingListener
) : BackDropDelegate,
    InternalAppHost.ViewsChangedListener,
    InternalAppHost.EditModeStateListener,
    InternalAppHost.TabAppAdapterChangedListener,
    InternalAppHost.SpinnerStateListener,
    InternalAppHost.SnackbarStateListener,
    ToolbarInjector {

    companion object {
        /**
         * Bundle key written by onSaveInstanceState and read back by restoreState.
         */
        private const val KEY_BACK_DROP_STATE = "extra_backdrop_state"
    }

    /**
     * Null until initialize runs; calls made through ?. before then do nothing.
     */
    private var fadeDelegate: FadeBackDropDelegate? = null

    private var backDropController: BackDropController? = null

    /**
     * Set in initialize; reading it earlier (subscribe, onSlide, injectToolbar, hideToolbar)
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarContainer: ViewGroup

    private lateinit var appsBar: ViewGroup

    /**
     * Status bar icons are switched only while this is true.
     */
    private var themeOn: Boolean = false

    private var loadingSpinnerMachine: LoadingSpinnerStateMachine? = null

    /**
     * Stays true only if edit mode was enabled while the sheet was expanded; see
     * onEditModeChanged.
     */
    private var editModeEnabled: Boolean = false
    /**
     * Cached sheet state returned by getState; seeded in initialize, overwritten by restoreState
     * and by every onStateChanged, including intermediate states.
     */
    private var state: Int = BottomSheetBehavior.STATE_COLLAPSED

    private var frontLayout: FrontLayout? = null

    /**
     * Pixel peek height used while the bottom bar is fully shown; also scales the peek during bar
     * animations.
     */
    private val bottomBarHeight = activity.resources.getDimensionPixelSize(
        R.dimen.bottom_bar_height
    )

    private val bottomBarShadow = activity.resources.getDimensionPixelSize(
        ru.pelraro.ui.R.dimen.bottom_bar_shadow
    )

    /**
     * While false, onSlide fades the bars and the status bar icon checks ignore orientation.
     */
    private var useSystemUtils = false

    /**
     * The order matters: the fade delegate is built before the controller that takes it, and the
     * controller before the spinner machine that takes it. The cast on front_layout is nullable,
     * but the !! that follows throws if the view is missing.
     */
    fun initialize(savedInstanceState: Bundle?, coordinator: CoordinatorLayout) {
        this.toolbarContainer = this.activity.findViewById(R.id.toolbar_container) as ViewGroup
        this.appsBar = this.activity.findViewById(R.id.apps_bar) as ViewGroup

        frontLayout = this.activity.findViewById(R.id.front_layout) as FrontLayout?
        tagsInjector.injectTags(frontLayout!!, false)


        val backLayout = this.activity.findViewById(R.id.back_layout) as ViewGroup
        val loadingSpinner = this.activity.findViewById<View>(R.id.loading_spinner)
        val startFadeColor = ContextCompat
            .getColor(activity, R.color.backdrop_top_fade_front_layout)
        val endFadeColor = ContextCompat
            .getColor(activity, R.color.backdrop_bottom_fade_front_layout)

        fadeDelegate = FadeBackDropDelegateImpl(
            activity,
            R.id.fadable_front_layout,
            startFadeColor,
            endFadeColor
        )
        frontLayout!!.setFadeBackDropDelegate(fadeDelegate!!)

        // The foreground radius dimension is what is passed as the controller's horizontal margin.
        val backdropHorizontalMargin = activity.resources
            .getDimensionPixelSize(R.dimen.backdrop_foreground_radius)
        backDropController = BackDropController(
            coordinator,
            frontLayout!!,
            backLayout,
            activity.resources,
            bottomBarHeight,
            bottomBarShadow,
            backdropHorizontalMargin.toFloat(),
            backLayoutHeader,
            fadeDelegate
        )

        loadingSpinnerMachine =
            LoadingSpinnerStateMachine(
                loadingSpinner,
                this.activity.findViewById<View>(R.id.fragment_container),
                backDropController!!
            )
        // From here the peek height tracks the bottom bar; onFragmentDetached removes the listener
        // and onFragmentShown adds it again.
        bottomBar.addCollapsingListener(bottomBarCollapsingListener)

        state = backDropController?.state!!
    }

    fun subscribe() {
        // onSlide only sets alpha when a slide happens, so the bars are made opaque first in case
        // an earlier slide left them faded.
        resetAlpha()
        backDropController?.attachStateListener(backDropStateListener)
    }

    fun unsubscribe() {
        backDropController?.detachStateListener(backDropStateListener)
    }

    /**
     * Returns the cached value rather than querying the controller, so it reflects the last state
     * reported to the listener.
     */
    override fun getState(): Int {
        return state
    }

    override fun setThemeOn(isThemeOn: Boolean) {
        themeOn = isThemeOn
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        recyclerView: RecyclerView
    ) {
    }

    override fun onViewRemoved(appId: String) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.detachScrollableView()
            resetAlpha()
        }
    }

    override fun addStateListener(backDropStateListener: BackDropStateListener) {
        backDropController?.attachStateListener(backDropStateListener)
    }

    override fun removeStateListener(backDropStateListener: BackDropStateListener) {
        backDropController?.detachStateListener(backDropStateListener)
    }

    /**
     * Worked case: enabling while expanded collapses the sheet, shows the bottom bar and keeps the
     * flag true. Enabling while collapsed still passes true to frontLayout, but the flag drops
     * back to false. With no scrollable view for the app the flag is stored, but frontLayout is
     * not touched.
     */
    override fun onEditModeChanged(appId: String, enableEditMode: Boolean) {
        if (PortalKit.currentAppId != appId) {
            return
        }
        editModeEnabled = enableEditMode
        appViewsStateHolder.getScrollableView(appId) ?: return
        frontLayout?.setEditModeEnabled(editModeEnabled)
        if (editModeEnabled && backDropController?.state == BottomSheetBehavior.STATE_EXPANDED) {
            frontLayout?.setEditModeEnabled(true)
            backDropController?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            bottomBar.show()
        } else {
            editModeEnabled = false
        }
    }

    /**
     * Stops peek-height tracking while the current app's fragment is detached.
     */
    override fun onFragmentDetached(appId: String, fragment: Fragment) {
        if (PortalKit.currentAppId == appId) {
            bottomBar.removeCollapsingListener(bottomBarCollapsingListener)
        }
    }

    override fun onFragmentAttached(appId: String, fragment: Fragment) {
    }

    override fun onFragmentShown(appId: String, fragment: Fragment) {
        if (PortalKit.currentAppId == appId) {
            // The cast throws if the app entry exists but is not a TabAppAdapter; a missing entry
            // just yields null and nothing happens.
            val adapter = PortalKit.appsRepository
                .getAllApps()[appId] as TabAppAdapter?
            if (adapter != null) {
                // The tab flag decides whether the sheet extends under the bottom bar.
                backDropController?.setShowUnderBottomBar(adapter.isTabEnabled())
                bottomBar.addCollapsingListener(bottomBarCollapsingListener)
            }
        }
    }

    override fun onSnackbarStateChanged(appId: String, isVisible: Boolean, params: SnackbarParams) {
        if (PortalKit.currentAppId == appId) {
            if (isVisible) {
                snackbarUpdater.showSnackbar(params)
            } else {
                snackbarUpdater.dismissSnackbar(params)
            }
        }
    }

    /**
     * Handled the same way as onViewRemoved: drop the scroll link and restore full opacity.
     */
    override fun onViewCleared(appId: String) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.detachScrollableView()
            resetAlpha()
        }
    }

    override fun onAppSelected(appId: String) {
    }

    override fun onSpinnerStateChanged(appId: String, isEnabled: Boolean) {
        if (PortalKit.currentAppId == appId) {
            loadingSpinnerMachine?.setSpinnerActive(isEnabled)
        }
    }

    /**
     * Only the current app's toolbar replaces the container contents, but the listener is told
     * about every app's injection.
     */
    override fun injectToolbar(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
        if (PortalKit.currentAppId == appId) {
            toolbarContainer.removeAllViews()
            toolbarContainer.addView(toolbar)
        }
        toolbarInjectingListener.onToolbarInjected(appId, toolbar, themeListener)
    }

    override fun hideToolbar(appId: String) {
        if (PortalKit.currentAppId == appId) {
            toolbarContainer.removeAllViews()
        }
    }

    override fun reset() {
        backDropController?.settle()
    }

    /**
     * A null view only detaches; a non-null view is attached, and if a rule is given it also gets
     * a new InnerScrollListener on each call.
     */
    override fun onScrollableViewChanged(appId: String, view: ScrollableView?, rule: Rule?) {
        if (PortalKit.currentAppId != appId) {
            return
        }
        if (view == null) {
            backDropController?.detachScrollableView()
            return
        }
        backDropController?.setScrollableView(view)
        if (rule != null) {
            view.addScrollListener(
                InnerScrollListener(
                    activity,
                    rule,
                    bottomBar
                )
            )
        }
    }

    override fun restoreState(saveInstanceState: Bundle?) {
        // The behavior is bound before setState so the restored state is applied to it.
        backDropController?.bindBehavior()
        saveInstanceState?.let {
            // Bundle.getInt returns 0 when the key is absent.
            val restoredState = it.getInt(KEY_BACK_DROP_STATE)
            state = restoredState
            backDropController?.setState(restoredState)

            // Applies the same icon and tag changes that onOpened and onStateChanged make for an
            // expanded sheet.
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                disableStatusBarIcons()
                tagsInjector.injectTags(frontLayout!!, true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written before initialize, since the controller is still null.
        backDropController?.state?.let {
            outState.putInt(KEY_BACK_DROP_STATE, it)
        }
    }

    /**
     * Keeps the sheet's peek height equal to the visible part of the bottom bar.
     */
    private val bottomBarCollapsingListener = object : BottomBar.CollapsingListener {

        override fun onHidden() {
            val newPeekHeight = 0
            backDropController?.setPeekHeight(newPeekHeight)
        }

        override fun onShown() {
            val newPeekHeight = bottomBarHeight
            backDropController?.setPeekHeight(newPeekHeight)
        }

        // Example with a 56px bar at frame 0.25: SHOWING gives 14 and HIDING gives 42, truncated
        // by toInt.
        override fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType) {
            val newPeekHeight = if (animationType == AnimationType.SHOWING) {
                animatedFrame * bottomBarHeight
            } else {
                bottomBarHeight * (1 - animatedFrame)
            }.toInt()
            backDropController?.setPeekHeight(newPeekHeight)
        }
    }

    private val backDropStateListener = object : BackDropStateListener {
        // Both bars get the same lerpClamped value of the slide offset, so they fade together.
        override fun onSlide(slideOffset: Float) {
            if (!useSystemUtils) {
                toolbarContainer.alpha =
                    lerpClamped(1f, 0f, 0f, 0.95f, slideOffset)
                appsBar.alpha = lerpClamped(1f, 0f, 0f, 0.95f, slideOffset)
            }
        }

        override fun onClosed() {
            enableStatusBarIcons()
        }

        override fun onOpened() {
            disableStatusBarIcons()
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Only expanded and collapsed change tags; other states just update the cache below.
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    tagsInjector.injectTags(frontLayout!!, true)
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    bottomBar.show()
                    tagsInjector.injectTags(frontLayout!!, false)
                }
            }
            state = newState
        }
    }

    private fun enableStatusBarIcons() {
        // Requires a light theme, themeOn, and either useSystemUtils off or portrait orientation;
        // disableStatusBarIcons uses the same test.
        if (!DarkThemeUtils.isDarkTheme(activity)
            && (!useSystemUtils
                    || !SystemUtils.isLandscape(activity.applicationContext))
            && themeOn
        ) {
            // The "backdrop" key identifies this caller to the status bar icon manager.
            statusBarManager.setIconLight("backdrop", true)
        }
    }

    private fun disableStatusBarIcons() {
        if (!DarkThemeUtils.isDarkTheme(activity)
            && (!useSystemUtils
                    || !SystemUtils.isLandscape(activity.applicationContext))
            && themeOn
        ) {
            statusBarManager.setIconLight("backdrop", false)
        }
    }

    private fun resetAlpha() {
        toolbarContainer.alpha = 1f
        appsBar.alpha = 1f
    }

    // Hides or shows the bottom bar once the scroll in one direction exceeds the touch slop.
    inner class InnerScrollListener(context: Context, private val rule: Rule, private val bottomBar: BottomBar) : ScrollableView.ScrollListener {
        /**
         * Signed scroll total in the current direction: positive for down, negative for up.
         */
        private var scrollOffset = 0
        private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

        /**
         * False while the offset is 0, so the first scroll after a reset just accumulates.
         */
        private fun isDirectionReversed(dy: Int): Boolean {
            return scrollOffset > 0 && dy < 0 || scrollOffset < 0 && dy > 0
        }

        override fun onScrolled(dx: Int, dy: Int) {
            // When the rule fails the bar is forced visible and the offset is left unchanged.
            if (!rule.check()) {
                bottomBar.show();
                return
            }
            if (isDirectionReversed(dy)) {
                // Example with touchSlop 8: dy 5 then 5 gives 10 and hides the bar; then dy -3
                // resets the offset to -3 with no change; then dy -6 gives -9 and shows it.
                scrollOffset = dy
            } else {
                scrollOffset += dy
            }
            if (scrollOffset > touchSlop) {
                bottomBar.hide()
            } else if (scrollOffset < -touchSlop) {
                bottomBar.show()
            }
        }
    }

}
