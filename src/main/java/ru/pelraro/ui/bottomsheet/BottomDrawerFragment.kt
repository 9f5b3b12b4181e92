/*
 * Shows subclass content inside a Material bottom sheet drawer, over a dimmed backdrop, as an
 * abstract dialog fragment. onCreateView inflates a shared layout, adds the subclass layout to the
 * drawer and configures its BottomSheetBehavior. That behavior has a single callback, which passes
 * every event on to a list of registered callbacks. An internal callback turns slide offsets into
 * backdrop alpha, drawer offset and status bar icon changes, and pops the back stack once the
 * sheet is hidden. The sheet starts hidden and onResume moves it to the default state; back
 * presses, outside taps and accessibility dismiss hide it by default.
 */
package ru.pelraro.ui.bottomsheet

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import ru.pelraro.ui.R
import java.util.concurrent.CopyOnWriteArrayList

abstract class BottomDrawerFragment : AppCompatDialogFragment() {

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var drawer: BottomDrawer? = null
    private var backdropView: View? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Set once the sheet has reached the collapsed state, then saved and restored, so that later
     * expansions keep skipping the collapsed stop.
     */
    private var wasCollapsed: Boolean = false
    private var isUnderStatusBar: Boolean = false
    /**
     * Slide offset shifted by one, so hidden is 0, collapsed is 1 and expanded is 2; it drives the
     * backdrop alpha.
     */
    private var offset: Float = 0f
    /**
     * Drawer y position at or above which the drawer counts as under the status bar, read from the
     * drawer once its content is added.
     */
    private var diffWithStatusBar = 0f

    /**
     * Resolved on first use and cached; null when the activity does not implement
     * StatusBarIconManagerResolver, and every use is null-safe.
     */
    private val statusBarManager by lazy {
        (activity as? StatusBarIconManagerResolver)?.getStatusBarIconManager()
    }

    private var isBackdropEnabled = true

    protected open val peekHeightPercent: Int
        get() = 60

    protected val bottomBehavior: BottomSheetBehavior<*>?
        get() = bottomSheetBehavior

    /** The sheet's BottomSheetBehavior state (STATE_*), null before the view is created. */
    val bottomSheetState: Int?
        get() = bottomSheetBehavior?.state

    /**
     * A copy-on-write list, so callbacks can add or remove themselves while an event is being
     * passed on.
     */
    private val callbacks = CopyOnWriteArrayList<BottomSheetBehavior.BottomSheetCallback>()

    /**
     * Holds the internal callback so that a later createContentView can remove it before adding a
     * new one.
     */
    private var drawerCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Enabled from the start and tied to this fragment's lifecycle in onCreateView, so back
     * presses hide the sheet rather than finishing the screen.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hideSheet()
        }
    }

    open fun hideSheet() {
        bottomSheetBehavior?.state = STATE_HIDDEN
    }

    open fun collapseSheet() {
        bottomSheetBehavior?.state = STATE_HIDDEN
    }

    fun expandSheet() {
        bottomSheetBehavior?.state = STATE_EXPANDED
    }

    protected open fun getDefaultExpandedState(): Int {
        return STATE_COLLAPSED
    }

    open fun isFullScreen(): Boolean{
        return false
    }

    protected open fun isPinnedToBottom(): Boolean {
        return false
    }

    protected open fun isTwoPane(): Boolean {
        return false
    }

    protected open fun shouldDrawHandle(): Boolean {
        return false
    }

    open fun dismissOnTouchOutside() {
        bottomSheetBehavior?.state = STATE_HIDDEN
    }

    protected open fun onPreDismiss() {}
    protected open fun onFirstShow() {}

    private fun createContentView(@LayoutRes contentLayoutRes: Int): ViewGroup {
        // Reuses an existing fragment view, if there is one, instead of inflating the layout
        // again.
        var contentView: View? = view
        val rootView = View.inflate(context, R.layout.bottom_sheet_layout, null) as FrameLayout
        coordinatorLayout = rootView.findViewById(R.id.bottom_sheet_coordinator)
        val contentLayoutRes =
            if (contentLayoutRes == 0 || contentView != null) contentView
            else layoutInflater.inflate(contentLayoutRes, coordinatorLayout, false)
        drawer = (coordinatorLayout?.findViewById<View>(R.id.bottom_sheet_drawer) as BottomDrawer).apply {
            twoPane = isTwoPane()
            pinnedToBottom = isPinnedToBottom()
            drawHandleView = shouldDrawHandle()
            baseLayoutParams = if (isFullScreen()) {
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            } else {
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        // The drawer must be a child of the CoordinatorLayout with a BottomSheetBehavior, or
        // BottomSheetBehavior.from throws.
        bottomSheetBehavior = drawer?.let { BottomSheetBehavior.from(it) }
        // Starts hidden so that the delayed step in onResume can animate it open.
        bottomSheetBehavior?.state = STATE_HIDDEN
        val metrics = requireContext().resources.displayMetrics
        // Integer division runs first: with heightPixels 2050 and 60 percent, 2050 / 100 is 20,
        // giving a peek height of 1200.
        bottomSheetBehavior?.peekHeight = metrics.heightPixels / 100 * peekHeightPercent
        bottomSheetBehavior?.isHideable = true
        applySkipCollapsed()
        drawer?.addView(contentLayoutRes)
        diffWithStatusBar = drawer?.diffWithStatusBar?.toFloat() ?: 0f
        applyBackdropAlpha()
        // The behavior keeps only this one callback, which passes each event to every registered
        // callback and replaces a NaN slide offset with 0.
        bottomBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callbacks.forEach { callback -> callback.onStateChanged(bottomSheet, newState) }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callbacks.forEach { callback -> callback.onSlide(bottomSheet, if (slideOffset.isNaN()) 0f else slideOffset) }
            }
        })

        // Removing the earlier internal callback keeps a re-created view from getting two, which
        // would apply each slide twice.
        drawerCallback?.let { callbacks.remove(it) }
        drawerCallback = addBottomSheetCallback {
            onSlide { _, f ->
                offset = if (f.isNaN()) 0f else f
                // Maps the library's range of -1 to 1 onto 0 to 2; for example, -0.5 becomes 0.5,
                // so the alpha is 0.4 and the drawer receives 0.25.
                offset += 1
                applyBackdropAlpha()
                getDrawer()!!.onSlideOffset(offset / 2f, f)
                updateStatusBarIconState()
            }

            onStateChanged { _, state ->
                when (state) {
                    STATE_EXPANDED -> applySkipCollapsed()
                    STATE_COLLAPSED -> {
                        wasCollapsed = true
                        // After the first collapse the sheet goes straight from expanded to hidden
                        // on later drags.
                        bottomBehavior?.skipCollapsed = true
                    }
                    STATE_HIDDEN -> {
                        // Hiding is the only dismissal path, and popping the back stack is skipped
                        // once state is saved, since the FragmentManager rejects that.
                        dismissIfNotStateSaved()
                        statusBarManager?.applyStoredIconLight(BACK_DROP_STATUS_BAR_ICON_MODE)
                    }
                }
            }
        }

        // The full-screen view behind the drawer acts as the backdrop: its alpha follows the
        // offset and a tap on it triggers dismissOnTouchOutside.
        backdropView = coordinatorLayout?.findViewById<View>(R.id.touch_outside)?.apply {
            setOnClickListener {
                dismissOnTouchOutside()
            }
        }
        drawer?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Marks the drawer as dismissable so accessibility services offer
                    // ACTION_DISMISS, which the next method maps to hideSheet.
                    info.isDismissable = true
                }

                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                        hideSheet()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })
        }

        // Consumes touches that reach the drawer itself, so they do not fall through to the
        // backdrop behind it and dismiss the sheet.
        drawer?.setOnTouchListener { _, _ -> true }

        return rootView
    }

    private fun applySkipCollapsed() {
        if (wasCollapsed) {
            bottomSheetBehavior?.skipCollapsed = true
        }
    }

    // Switches the status bar icons when the drawer moves under or out from under the status bar
    private fun updateStatusBarIconState() {
        activity?.let {
            // The isUnderStatusBar flag makes each switch happen once per crossing instead of on
            // every slide frame.
            if (((drawer!!.y) <= diffWithStatusBar) && !isUnderStatusBar) {
                isUnderStatusBar = true
                if (!isDarkTheme) {
                    statusBarManager?.setIconLight(STATUS_BAR_ICON_MODE, false)
                }
                return
            }
            if (((drawer!!.y) > diffWithStatusBar) && isUnderStatusBar) {
                isUnderStatusBar = false
                // On leaving the status bar area, the icons go back to the light setting read from
                // the backdrop mode in onCreateView.
                statusBarManager?.setIconLight(STATUS_BAR_ICON_MODE, isBackdropEnabled)
            }
        }
    }

    private fun runDelayedOnMainThread(delay: Long, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(block, delay)
    }

    protected fun setBackdropColor(color: Int) {
        backdropView?.setBackgroundColor(color)
    }

    protected open fun popBackStack() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    private fun applyBackdropAlpha() {
        // With the offset at 1 or above (collapsed or higher), alpha is capped at 0.8; below that
        // it scales linearly, for example 0.25 gives 0.2.
        if (offset <= 1f) {
            backdropView?.alpha = MAX_BACK_DROP_ALPHA * offset
        } else {
            backdropView?.alpha = MAX_BACK_DROP_ALPHA
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        return createContentView(getLayoutResId()).also {
            applySkipCollapsed()
            // Runs after the view is built, reading the backdrop mode's icon setting; it is true
            // when no manager is available.
            isBackdropEnabled = statusBarManager?.isIconLight(BACK_DROP_STATUS_BAR_ICON_MODE) ?: true
        }
    }

    /**
     * Builds a callback through the DSL, registers it and returns it, so the caller can later pass
     * it to removeBottomSheetCallback.
     */
    fun addBottomSheetCallback(func: BottomSheetCallback.() -> Unit): BottomSheetBehavior.BottomSheetCallback {
        val callback = BottomSheetCallback()
        func(callback)
        callbacks.add(callback)
        return callback
    }

    fun removeBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbacks.remove(callback)
    }

    fun getDrawer(): BottomDrawer? {
        return drawer
    }

    override fun onResume() {
        super.onResume()
        // The short delay lets the sheet lay out while hidden first, so the move to the default
        // state is animated; a sheet that is already shown is left alone.
        runDelayedOnMainThread(50) {
            bottomSheetBehavior?.apply {
                if (state == STATE_HIDDEN) {
                    state = getDefaultExpandedState()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(OFFSET_KEY, offset)
        outState.putBoolean(WAS_COLLAPSED_KEY, wasCollapsed)
        outState.putBoolean(IS_UNDER_STATUS_BAR_KEY, isUnderStatusBar)
        outState.putBoolean(FRAGMENT_WAS_SHOWN_KEY, true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the offset and flags; with no saved state they return to their starting values.
        offset = savedInstanceState?.getFloat(OFFSET_KEY) ?: 0f
        wasCollapsed = savedInstanceState?.getBoolean(WAS_COLLAPSED_KEY) ?: false
        isUnderStatusBar = savedInstanceState?.getBoolean(IS_UNDER_STATUS_BAR_KEY) ?: false
        getDrawer()?.apply {
            // If the drawer is not laid out yet, the restore runs once on the next layout, because
            // the listener removes itself.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                if (bottomBehavior?.state == STATE_EXPANDED) {
                    getDrawer()?.expand()
                    statusBarManager?.setIconLight(STATUS_BAR_ICON_MODE, isDarkTheme)
                }
                applySkipCollapsed()
                applyBackdropAlpha()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        if (bottomBehavior?.state == STATE_EXPANDED) {
                            getDrawer()?.expand()
                            statusBarManager?.setIconLight(STATUS_BAR_ICON_MODE, isDarkTheme)
                        }
                        applySkipCollapsed()
                        applyBackdropAlpha()
                    }
                })
            }
        }

    }

    fun dismissIfNotStateSaved() {
        // Calling this after onSaveInstanceState does nothing, including skipping onPreDismiss.
        if (!isStateSaved) {
            onPreDismiss()
            popBackStack()
        }
    }

    private val isDarkTheme
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBoolean never returns null, so onFirstShow runs only when there is no saved state at
        // all, not on re-creation.
        if (savedInstanceState?.getBoolean(FRAGMENT_WAS_SHOWN_KEY) == null) {
            onFirstShow()
        }
    }

    /**
     * Holds at most one slide and one state listener; calling onSlide or onStateChanged again
     * replaces the earlier block.
     */
    class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        private var onSlideListener: ((View, Float) -> Unit)? = null
        private var onStateChangedListener: ((View, Int) -> Unit)? = null

        fun onSlide(block: (View, Float) -> Unit) {
            onSlideListener = block
        }

        fun onStateChanged(block: (View, Int) -> Unit) {
            onStateChangedListener = block
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlideListener?.invoke(bottomSheet, slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChangedListener?.invoke(bottomSheet, newState)
        }
    }

    companion object {
        const val STATUS_BAR_ICON_MODE = "bottom_drawer"
        const val BACK_DROP_STATUS_BAR_ICON_MODE = "backdrop"
    }
}

/**
 * Keys for the values kept in the saved-state bundle.
 */
private const val OFFSET_KEY = "offset"
private const val FRAGMENT_WAS_SHOWN_KEY = "bottom_drawer_fragment_was_shown"
private const val WAS_COLLAPSED_KEY = "was_collapsed"
private const val IS_UNDER_STATUS_BAR_KEY = "is_under_status_bar"
/**
 * Backdrop alpha once the sheet is collapsed or higher.
 */
private const val MAX_BACK_DROP_ALPHA = 0.8f
