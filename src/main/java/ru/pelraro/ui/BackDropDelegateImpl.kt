/*
 * Sets up a BackDropController over the activity's front and back layouts and keeps its expanded
 * or collapsed state in step with the toolbar, the status bar icons, tag injection, edit mode and
 * the bottom bar's height. Nearly every operation goes through the nullable controller with ?. and
 * is skipped until initBackDrop creates it, so initBackDrop has to run before createView,
 * restoreState and the listener methods. The state listener built in the constructor records each
 * new state in backDropState, which getState returns. A separate collapsing listener turns the
 * bottom bar's show and hide animation into the controller's peek height.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.backdrop.lerpClamped
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.TagsInjector

class BackDropDelegateImpl : BackDropDelegate, EditModeListener {
    private val activity: Activity
    private val statusBarIconManager: StatusBarIconManager
    private val toolBarAnimator: ToolBarAnimator
    private val isTablet: Boolean

    private var bottomToolBar: BottomToolBar? = null

    private val bottomBarHeight: Int
    private val bottomBarShadowHeight: Int

    /**
     * Starts as STATE_COLLAPSED and is then overwritten by initBackDrop from the controller, by
     * restoreState from the bundle and by every onStateChanged call.
     */
    private var backDropState: Int
    private var fadeBackDropDelegate: FadeBackDropDelegate? = null
    private var backDropController: BackDropController? = null
    private val backDropStateListener: BackDropStateListener

    override fun getState(): Int = backDropState

    private var themeOn = false
    private var editModeActive: Boolean = false

    private val tagsInjector: TagsInjector
    private var frontLayout: FrontLayout? = null
    private val toolbarView: ViewGroup
    private val toolbarTheme: Int

    private var recyclerView: RecyclerView? = null

    private val bottomBarCollapsingListener: BottomBar.CollapsingListener

    override fun setThemeOn(isThemeOn: Boolean) {
        themeOn = isThemeOn
    }

    override fun reset() {
        backDropController?.settle()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, recyclerView: RecyclerView) {
        // The view is stored even when the controller does not exist yet, because
        // onEditModeChanged only acts once recyclerView is set.
        this.recyclerView = recyclerView
        backDropController?.setScrollableView(RecyclerScrollableView(recyclerView))
    }

    override fun addStateListener(listener: BackDropStateListener) {
        backDropController?.attachStateListener(listener)
    }

    override fun removeStateListener(listener: BackDropStateListener) {
        backDropController?.detachStateListener(listener)
    }

    override fun restoreState(saveInstanceState: Bundle?) {
        backDropController?.let {
            // Runs whether or not a bundle was saved, so the behavior is bound on a fresh start
            // too.
            it.bindBehavior()
        }
        saveInstanceState?.let { savedInstanceState ->
            backDropState = savedInstanceState.getInt(EXTRA_BACKDROP_STATE)
            backDropController?.let {
                it.setState(backDropState)
            }
            // Reapplies on restore what the listener's EXPANDED branch and onClosed would have
            // applied: light icons off and tags injected with true.
            if (backDropState == BottomSheetBehavior
                            .STATE_EXPANDED) {
                hideStatusBarIcons()
                frontLayout?.let { tagsInjector.inject(it, true) }
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the controller's own state rather than backDropState, and saves nothing if
        // initBackDrop never ran.
        backDropController?.state?.let { outState.putInt(EXTRA_BACKDROP_STATE, it) }
    }

    fun setBottomToolBar(toolbar: BottomToolBar) {
        this.bottomToolBar = toolbar

        bottomToolBar?.setCollapsingListener(bottomBarCollapsingListener)
    }

    /**
     * Looks up toolbar_layout, front_layout and back_layout in the activity, so its content view
     * must already be set.
     */
    fun initBackDrop(savedInstanceState: Bundle?, coordinator: CoordinatorLayout) {
        val toolBarView = activity.findViewById<ViewGroup>(R.id.toolbar_layout)

        frontLayout = activity.findViewById(R.id.front_layout)
        frontLayout?.let { tagsInjector.inject(it, false) }
        val backLayout = activity.findViewById<ViewGroup>(R.id.back_layout)
        val fadeColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_top_fade_front_layout)
        val normalColor = ContextCompat.getColor(activity.applicationContext,
                R.color.backdrop_bottom_fade_front_layout)

        fadeBackDropDelegate = FadeBackDropDelegateImpl(activity,
                R.id.fadable_front_layout, fadeColor, normalColor)
        // The !! throws if the layout has no front_layout view.
        frontLayout!!.setFadeBackDropDelegate(fadeBackDropDelegate!!)
        backDropController = BackDropController(coordinator, frontLayout!!, backLayout,
                activity.resources, bottomBarHeight, bottomBarShadowHeight,
                activity.resources.getDimensionPixelSize(R.dimen.backdrop_foreground_radius).toFloat(), toolBarView, fadeBackDropDelegate!!)
        backDropController?.setShowUnderBottomBar(true)
        // Throws if the controller reports a null state.
        backDropState = backDropController?.state!!
    }

    /**
     * Pass the same listener instance to attach and detach, so each attach has a matching detach.
     */
    fun attachStateListener() {
        backDropController?.let {
            it.attachStateListener(backDropStateListener)
        }
    }

    fun detachStateListener() {
        backDropController?.let {
            it.detachStateListener(backDropStateListener)
        }
    }

    constructor(activity: Activity, statusBarManager: StatusBarIconManager, toolbar: ViewGroup, toolBarAnimator: ToolBarAnimator, toolbarConfiguration: ThemeToolbarConfiguration, isTablet: Boolean) {
        this.activity = activity
        statusBarIconManager  = statusBarManager
        this.toolbarView = toolbar
        this.toolBarAnimator = toolBarAnimator
        this.isTablet = isTablet
        backDropState = BottomSheetBehavior.STATE_COLLAPSED

        toolbarTheme = toolbarConfiguration.toolbarTheme
        tagsInjector = TagsInjector()

        bottomBarHeight = activity.resources.getDimensionPixelSize(R.dimen.bottombar_height)
        bottomBarShadowHeight = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_shadow)

        backDropStateListener = object : BackDropStateListener {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // A collapse injects tags with false, updates the toolbar animator and clears
                    // the edit mode flag.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        frontLayout?.let { tagsInjector.inject(it, false) }
                        toolBarAnimator.update(true, false)
                        editModeActive = false
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> frontLayout?.let { tagsInjector.inject(it, true) }
                }

                // Every reported state is stored here, including states other than the two handled
                // above.
                backDropState = newState
            }

            override fun onOpened() {
                showStatusBarIcons()
            }

            override fun onClosed() {
                hideStatusBarIcons()
            }

            override fun onSlide(slideOffset: Float) {
                // On phones the toolbar fades out while the front layer slides
                if (!isTablet) {
                    toolbarView.alpha = lerpClamped(1f, 0f, 0f, 0.95f, slideOffset)
                }
            }
        }

        bottomBarCollapsingListener = object : BottomBar.CollapsingListener {
            override fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType) {
                // With bottomBarHeight 200 and a frame of 0.25, SHOWING gives 50 and any other
                // type gives 150; toInt drops the fraction.
                val calculatedPeekHeight: Float  =
                        if(animationType == AnimationType.SHOWING)
                            bottomBarHeight * animatedFrame
                        else bottomBarHeight * (1f - animatedFrame)

                backDropController?.setPeekHeight(calculatedPeekHeight.toInt())
            }

            override fun onShown() {
                // The end callbacks set the exact full height or 0, so no truncated value from the
                // last frame remains.
                backDropController?.setPeekHeight(bottomBarHeight)
            }

            override fun onHidden() {
                backDropController?.setPeekHeight(0)
            }
        }
    }

    /**
     * Does nothing in night mode, on a tablet in landscape, or while the theme is off; onOpened
     * calls it and onClosed calls the hide variant.
     */
    private fun showStatusBarIcons() {
        if (!DarkThemeUtils.isNightModeActive(activity)) {
            if (isTablet && SystemUtils.isLandscape(activity.applicationContext)) return

            if (themeOn)
                statusBarIconManager.setIconLight("backdrop", true)
        }
    }

    private fun hideStatusBarIcons() {
        if (!DarkThemeUtils.isNightModeActive(activity)) {
            if (isTablet && SystemUtils.isLandscape(activity.applicationContext)) return

            if (themeOn)
                statusBarIconManager.setIconLight("backdrop", false)
        }
    }

    /**
     * Before createView has supplied a RecyclerView, only the flag changes. Entering edit mode
     * turns on editing in the front layout and forces the backdrop collapsed.
     */
    override fun onEditModeChanged(isEditMode: Boolean) {
        editModeActive = isEditMode
        recyclerView?.let{
            if (!isEditMode) {
                recyclerView?.let { frontLayout?.setEditModeEnabled(false) }
            }

            if (isEditMode) {
                frontLayout?.let {it.setEditModeEnabled(true) }
                backDropController?.let { it.setState(BottomSheetBehavior.STATE_COLLAPSED) }

            } else {
                editModeActive = false
            }
        }
    }

    companion object {
        private const val EXTRA_BACKDROP_STATE = "extra_backdrop_state"
    }
}
