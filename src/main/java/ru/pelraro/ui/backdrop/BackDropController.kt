/*
 * Wraps the BackDropBehavior attached to the front layout's CoordinatorLayout params and forwards
 * calls to it. Construction pulls the behavior out of the layout params and hands it to the front
 * layout. bindBehavior then passes the behavior every view and size it needs, and the other
 * methods forward state, peek height, draggability and listeners to it. When a scrollable view is
 * set, its negative scroll deltas become slide offsets on the behavior, so scrolling the content
 * moves the front layout.
 */
package ru.pelraro.ui.backdrop

import android.content.res.Resources
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

class BackDropController(
    private val backDropCoordinator: CoordinatorLayout,
    private val frontLayout: FrontLayout,
    private val backLayout: ViewGroup,
    private val resources: Resources,
    private val bottomBarHeight: Int,
    private val bottomBarShadowHeight: Int,
    private val frontLayoutCorner: Float,
    private val backLayoutHeader: ViewGroup,
    private val fadeDelegate: FadeBackDropDelegate?
) {
    /**
     * Resolved once at construction and throws IllegalArgumentException if the front layout has no
     * BackDropBehavior in CoordinatorLayout params, so the behavior must be set before the
     * controller is built.
     */
    private val behavior: BackDropBehavior = resolveBehavior()

    private var scrollableView: ScrollableView? = null
    private var scrollListener: ScrollableView.ScrollListener? = null

    private var lastSlideOffset: Float = -1f

    val coordinatorBottom: Int
        get() = backDropCoordinator.bottom

    val state: Int
        get() = behavior.state

    init {
        // Registers the behavior on the front layout at once, because its dispatchTouchEvent
        // dereferences the behavior on every ACTION_UP, even before bindBehavior runs.
        frontLayout.setBackDropBehavior(behavior)
    }

    /**
     * Reads the params each time it is called, so setScrollableView and detachScrollableView act
     * on whatever behavior the params hold at that moment.
     */
    private fun resolveBehavior(): BackDropBehavior {
        val params = frontLayout.layoutParams
        if (params is CoordinatorLayout.LayoutParams) {
            val behavior = params.behavior
            if (behavior is BackDropBehavior) {
                return behavior
            } else {
                throw IllegalArgumentException("Behavior should be BackDropBehavior")
            }
        } else {
            throw IllegalArgumentException("View's layout params should be CoordinatorLayout.LayoutParams")
        }
    }

    /**
     * Passes the behavior every view and dimension it uses, then registers it on the front layout
     * again.
     */
    fun bindBehavior() {
        behavior.bindController(
            this,
            backLayout,
            backLayoutHeader,
            frontLayout,
            frontLayoutCorner,
            bottomBarHeight,
            fadeDelegate,
            bottomBarShadowHeight
        )
        frontLayout.setBackDropBehavior(behavior)
    }

    fun attachStateListener(stateListener: BackDropStateListener) {
        behavior.addStateListener(stateListener)
    }

    /**
     * When no scrollable view is set, only the behavior's detach runs.
     */
    fun detachScrollableView() {
        resolveBehavior().detachScrollableView()
        scrollableView?.clearScrollListener()
        scrollListener = null
        scrollableView = null
    }

    fun settle() {
        behavior.settleFrontLayout()
    }

    fun setPeekHeight(height: Int) {
        behavior.setPeekHeight(height)
    }

    fun detachStateListener(stateListener: BackDropStateListener) {
        behavior.removeStateListener(stateListener)
    }

    fun addStateListener(stateListener: BackDropStateListener) {
        behavior.addStateListener(stateListener)
    }

    fun isExpanded(): Boolean {
        return behavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Only negative dy is handled and positive dy is ignored. A jump larger than the maximum
     * offset, for example dy = -500 with a maximum of 300, forces offset 0. Otherwise a visible
     * top of 0.25 yields slide offset 0.75.
     */
    fun setScrollableView(scrollableView: ScrollableView) {
        resolveBehavior().attachScrollableView(scrollableView)
        this.scrollableView = scrollableView
        val listener = object: ScrollableView.ScrollListener {
            override fun onScrolled(dx: Int, dy: Int) {
                when {
                    dy < 0 && abs(dy) > scrollableView.getMaxScrollOffset() -> {
                        behavior.applySlideOffset(0f)
                    }
                    dy < 0 -> {
                        val visibleTop = scrollableView.computeOffset(dy)
                        behavior.applySlideOffset(1f - visibleTop)
                    }
                }
            }
        }
        // Kept so detachScrollableView can drop it.
        this.scrollListener = listener
        this.scrollableView?.addScrollListener(listener)
    }

    /**
     * Repeated requests for the current state do nothing.
     */
    fun setState(newState: Int) {
        if (newState != state) behavior.setState(newState)
    }

    /**
     * When scrolled, dragging is off, and offsets stay allowed only if a scrollable view is
     * attached, so its listener can move the layout. When not scrolled, offsets are locked and
     * dragging is allowed again.
     */
    fun updateLockedState(isScrolled: Boolean) {
        if (isScrolled) {
            behavior.setDraggable(false)
            if (scrollableView != null) {
                frontLayout.setLockedState(false)
            } else {
                frontLayout.setLockedState(true)
            }
        } else {
            frontLayout.setLockedState(true)
            behavior.setDraggable(true)
            isExpanded()
        }
    }

    fun setShowUnderBottomBar(showUnderBottomBar: Boolean) {
        behavior.setShowUnderBottomBar(showUnderBottomBar)
    }
}
