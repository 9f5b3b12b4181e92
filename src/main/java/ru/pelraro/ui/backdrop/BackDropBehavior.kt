/*
 * Runs a backdrop as a bottom sheet behavior: a front layout slides over a back layout whose
 * header stays visible, and a gradient over the front fades with the slide. bindController must
 * run first, since the layout, scroll and slide callbacks read frontLayout and backLayoutHeader
 * with !!. Sheet slide events go through applySlideOffset to updateDragOffset and updateFadeColor,
 * which rewrite the top gradient stop. They also move the front layout and the scrollable view and
 * notify the registered listeners. attachScrollableView and detachScrollableView switch between a
 * scroll-driven sheet and a locked front layout, and the fade coefficient is saved in
 * BackDropSavedState and applied at once or kept until the next attach.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.view.AbsSavedState
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.CustomExpandingBottomSheet
import kotlin.math.max
import kotlin.math.min

/**
 * Android BackDrop
 */
class BackDropBehavior : CustomExpandingBottomSheet<View>, DrawingDelegate {

    companion object {}

    /**
     * Toolbar whose navigation button toggles dropState; bindController installs the listener and
     * menu icon only if this is non-null at that moment.
     */
    private var toolbar: Toolbar? = null

    private var backLayout: ViewGroup? = null
    private var frontLayout: FrontLayout? = null
    private var backLayoutHeader: ViewGroup? = null
    private var scrollableView: ScrollableView? = null

    /**
     * Null until the first slide; remembers the last reported direction so onClosed and onOpened
     * fire once per crossing of the half-status-bar threshold, not on every slide frame.
     */
    private var lastOpenedState: Boolean? = null
    private var bottomBarHeight: Int = 0
    private var cornerRadius: Float = 0f
    /**
     * Copy of cornerRadius that the clip path uses; it is refreshed only in resetCornerRadius, so
     * the path built in onLayoutChanged keeps the radius captured at that point.
     */
    private var savedCornerRadius: Float = 0f
    /**
     * Vertical shift of the scrollable view, zero or negative; while it is non-zero, nested
     * pre-scrolls spend dy on it before the sheet moves.
     */
    private var translationOffset = 0f
    private var frontTranslation = 0f
    private var lastSlideOffset: Float = 0f
    /**
     * slideOffset times fadeRange from the last fade update; this is the value written to saved
     * instance state.
     */
    private var currentFadeCoefficient: Float = 0f
    /**
     * When true and the sheet leaves the fully expanded offset of 1, onSlide starts shifting the
     * scrollable view; it is cleared when that shift returns to 0 or on detach.
     */
    private var inEditMode = false
    private var showUnderBottomBar: Boolean = false
    /**
     * When set, isContentShort reports true and onStateChanged forces the collapsed state, so the
     * sheet stays collapsed.
     */
    private var scrollLocked: Boolean = false

    private var controller: BackDropController? = null

    private var fadeDelegate: FadeBackDropDelegate? = null

    private var fadeColor: Int = 0
    private var currentColor: Int = 0

    /**
     * fadeRange is the fade progress as a fraction of the back layout height, capped at 1;
     * fadeStep is one hundredth of it.
     */
    private var fadeRange: Float = 0f
    private var fadeStep: Float = 0f
    /**
     * Coefficient restored while no scrollable view was attached; the next attachScrollableView
     * uses it once in place of the computed offset and resets it to 0.
     */
    private var restoredFadeCoefficient: Float = 0f

    /**
     * RGB parts of fadeColor; only the alpha changes per slide, so these are split once in
     * bindController.
     */
    private var fadeRed: Int = 0
    private var fadeGreen: Int = 0
    private var fadeBlue: Int = 0
    private var initialBottomBarHeight: Int = 0
    private var bottomBarShadowHeight: Int = 0

    private var globalLayoutListener: OnGlobalLayoutListener? = null
    private var isScrollAttached: Boolean = false
    private val bounds = Rect()
    private val pathBounds = Rect()

    /**
     * mutableSetOf gives an insertion-ordered set, so a listener added twice is called once, in
     * the order it was first added.
     */
    private val backDropListeners = mutableSetOf<BackDropStateListener>()

    /**
     * clipPath is rebuilt on every layout change; gradientColors is shared with gradientDrawable,
     * and only index 0 is rewritten, after which it is assigned back so the drawable takes the new
     * colors.
     */
    private val clipPath = Path()
    private val gradientDrawable = GradientDrawable()
    private var gradientColors = intArrayOf(0, 0)

    /**
     * Toggled by the toolbar button and reset by closeIfOpened; it is kept apart from the sheet's
     * own STATE_* value.
     */
    private var dropState: DropState = DropState.Closed
    private var menuIconRes: Int = R.drawable.ic_backdrop_menu
    private var closeIconRes: Int = R.drawable.ic_backdrop_close

    private var slideFloor: Float = -1f
    /**
     * Running drag progress kept between 0 and 1 by updateDragOffset.
     */
    private var dragOffset: Float = 1f

    /**
     * Falls back to 0 before a header is bound, so padding and peek height math can run early.
     */
    private val backLayoutHeaderHeight: Int
        get() = backLayoutHeader?.height ?: 0

    /**
     * Sealed with two objects, so the when expressions on it need no else branch.
     */
    sealed class DropState {

        object Closed : DropState()

        object Opened : DropState()
    }

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Binds the views and configures fade, toolbar and sheet callbacks. backLayout must implement
     * BackLayout or an IllegalStateException is thrown, and fadeDelegate must be non-null because
     * it is read with !!. Each call adds another layout listener and sheet callback.
     */
    fun bindController(
        backDropController: BackDropController,
        backLayout: ViewGroup,
        backLayoutHeader: ViewGroup,
        frontLayout: FrontLayout,
        cornerValue: Float,
        bottomBarHeight: Int,
        fadeDelegate: FadeBackDropDelegate?,
        bottomBarShadowHeight: Int
    ) {
        this.bottomBarShadowHeight = bottomBarShadowHeight
        this.controller = backDropController

        if (backLayout !is BackLayout) {
            throw IllegalStateException("You should implement BackLayout to your backLayout view group")
        }

        this.backLayout = backLayout
        this.backLayoutHeader = backLayoutHeader
        this.frontLayout = frontLayout
        this.bottomBarHeight = bottomBarHeight
        this.fadeDelegate = fadeDelegate
        this.initialBottomBarHeight = bottomBarHeight

        // The header height enters computeHeaderOffset, so front padding is recomputed each time
        // the header lays out.
        backLayoutHeader?.viewTreeObserver?.addOnGlobalLayoutListener {
            applyFrontPadding()
        }
        // Both layouts call back into this object as their DrawingDelegate for bounds, clip path
        // and foreground drawing.
        frontLayout?.setDrawing(this)
        (backLayout as? BackLayout)?.setDrawing(this)

        updateDragOffset(1f)
        this.cornerRadius = cornerValue
        fadeColor = fadeDelegate!!.getFadeColor()
        val fadeStartColor = fadeDelegate!!.getFadeStart()

        // Fade is on if either colour is non-zero. With both 0 the delegate is cleared and
        // isScrollAttached is false, so slides skip fade updates until a scrollable view is
        // attached.
        val shouldEnableFade = fadeColor != 0 || fadeStartColor != 0

        if (shouldEnableFade) {
            // Both stops start at the fade start colour; later only the top stop is replaced with
            // the tinted fade colour.
            gradientColors = intArrayOf(
                fadeDelegate!!.getFadeStart(),
                fadeDelegate!!.getFadeStart()
            )
            gradientDrawable.apply {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                // Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, so
                // only the top corners are rounded.
                cornerRadii = floatArrayOf(
                    cornerValue, cornerValue,
                    cornerValue, cornerValue,
                    0f, 0f,
                    0f, 0f
                )
                colors = gradientColors
            }
            fadeDelegate?.getFadeView()?.background = gradientDrawable

            fadeRed = Color.red(fadeColor)
            fadeGreen = Color.green(fadeColor)
            fadeBlue = Color.blue(fadeColor)

            updateFadeRange()
        } else {
            fadeDelegate?.clear()
            isScrollAttached = false
        }

        setHideable(false)
        state = STATE_COLLAPSED
        this.backLayout?.invalidate()

        toolbar?.apply {
            // A tap forces the collapsed state, flips dropState, then updates the icon and peek
            // height.
            setNavigationOnClickListener {
                state = STATE_COLLAPSED
                val currentState = dropState
                dropState = when (currentState) {
                    DropState.Opened -> DropState.Closed
                    DropState.Closed -> DropState.Opened
                }
                updateNavigationIcon(backLayoutHeader)
            }
            setNavigationIcon(menuIconRes)
        }

        addBottomSheetCallback(object : BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Without a scrollable view, slides neither fade, translate nor notify.
                if (scrollableView == null) {
                    return
                }

                // Fade and drag advance only on an upward move past both the last offset and the
                // current coefficient, or whenever the list is at its top. For example, last 0.3,
                // coefficient 0.2 and offset 0.4 apply; offset 0.25 does not unless at top.
                if ((slideOffset > 0 && slideOffset > lastSlideOffset && slideOffset > currentFadeCoefficient) ||
                    scrollableView?.isAtTop() == true
                ) {
                    Log.d("onSlide", "slideOffset = $slideOffset, currentFadeCoefficient = $currentFadeCoefficient")
                    applySlideOffset(slideOffset)
                }

                if (dropState == DropState.Closed) {
                    for (listener in backDropListeners) {
                        listener.onSlide(slideOffset)
                    }
                }

                // Once the front layout reaches the header's bottom, an opened drop state is
                // closed.
                if (frontLayout.y <= backLayoutHeader.bottom && dropState == DropState.Opened) {
                    closeIfOpened()
                }
                // Threshold is half the status bar. With a status bar of 48, y of 24 or less
                // reports onClosed once, and y above 24 reports onOpened once.
                if (frontLayout.y <= frontLayout.statusBarHeight / 2f && lastOpenedState != true) {
                    lastOpenedState = true
                    for (listener in backDropListeners) {
                        listener.onClosed()
                    }
                } else if (frontLayout.y > frontLayout.statusBarHeight / 2f && lastOpenedState != false) {
                    lastOpenedState = false
                    for (listener in backDropListeners) {
                        listener.onOpened()
                    }
                }
                if (scrollableView != null) {
                    // translationY is the negated lerpClamped result times the front layout's
                    // status bar height.
                    frontTranslation =
                        -lerpClamped(0f, 1f, 0f, 1f, slideOffset) * frontLayout.statusBarHeight
                    frontLayout.translationY = frontTranslation

                    // Because && binds tighter than ||, this runs either when edit mode starts
                    // leaving offset 1 or whenever a shift is already in progress.
                    if (inEditMode && lastSlideOffset == 1f && slideOffset < 1f ||
                        translationOffset != 0f
                    ) {
                        translationOffset =
                            -lerpClamped(1f, 0f, 0f, 1f, slideOffset) * (backLayoutHeaderHeight + 2 * frontLayout.statusBarHeight)
                        scrollableView!!.setTranslationY(translationOffset)
                        if (translationOffset == 0f) {
                            inEditMode = false
                        }
                    }
                }
                // Saved for the next slide's direction check and edit-mode test.
                lastSlideOffset = slideOffset
                this@BackDropBehavior.backLayout!!.invalidate()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Without a scrollable view or while locked, the sheet is forced back to collapsed
                // and Closed, and listeners are not told.
                if (scrollableView == null || scrollLocked) {
                    dropState = DropState.Closed
                    state = STATE_COLLAPSED
                    return
                }

                for (listener in backDropListeners) {
                    listener.onStateChanged(bottomSheet, newState)
                }

                if (newState == STATE_COLLAPSED) {
                    this@BackDropBehavior.backLayout!!.invalidate()
                }
            }
        })

        applyFrontPadding()
        resetCornerRadius()
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        // One-shot listener: it removes itself on the first parent layout change. Then it sets the
        // peek height to the parent height minus header and status bar, for example 2000 - 200 -
        // 60 = 1740. A listener is added on every layout pass.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                parent.removeOnLayoutChangeListener(this)

                setPeekHeight(parent.height - backLayoutHeader!!.height - frontLayout!!.statusBarHeight)
            }
        })
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Short content pins the sheet collapsed and returns before super, so the sheet does not
        // move.
        if (isContentShort()) {
            if (state != STATE_COLLAPSED) {
                state = STATE_COLLAPSED
            }
            return
        }

        val view = scrollableView
        // A hidden header absorbs the scroll first. If dy > 0 with an offset of -300, dy 100 gives
        // -200 and dy 400 clamps to 0.
        if (view != null && translationOffset != 0f) {
            // проверяем, поедет ли заголовок вверх или вниз
            if (dy > 0) {
                if (translationOffset + dy < 0) {
                    translationOffset += dy
                } else {
                    translationOffset = 0f
                }
                view.setTranslationY(translationOffset)
            } else {
                // For dy of 0 or below, delta is the current translation minus dy; for example,
                // -200 and dy -50 give -150, which is kept, and super is skipped so the sheet
                // stays put.
                val delta = view.getTranslationY() - dy
                if (delta < 0) {
                    translationOffset = delta
                    view.setTranslationY(translationOffset)
                    return
                } else {
                    translationOffset = 0f
                    view.setTranslationY(translationOffset)
                }
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (scrollableView == null) {
            return false
        }

        // The fling is passed on with false only when it is upward (velocityY < 0) and the front
        // top is above 0 or at or below the header height; all other flings go to super.
        val shouldInterceptPreFling = if (frontLayout!!.top < 0 || frontLayout!!.top >= backLayoutHeaderHeight) {
            velocityY < 0
        } else {
            false
        }
        return if (shouldInterceptPreFling) {
            false
        } else {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }
    }

    // <editor-fold name="State">

    fun setShowUnderBottomBar(showUnderBottomBar: Boolean) {
        this.showUnderBottomBar = showUnderBottomBar
    }

    fun setInEditMode(isInEditMode: Boolean) {
        inEditMode = isInEditMode
    }

    /**
     * Returns true only when it actually turned Opened into Closed; the icon is updated only if
     * all three layouts are bound.
     */
    fun closeIfOpened(): Boolean {
        return when (dropState) {
            DropState.Closed -> {
                false
            }
            DropState.Opened -> {
                dropState = DropState.Closed
                if (backLayout != null && backLayoutHeader != null && frontLayout != null) {
                    updateNavigationIcon(backLayoutHeader)
                }
                true
            }
        }
    }

    // Snaps a partially moved front layout to the nearest state
    fun settleFrontLayout() {
        // Inside the header strip the state snaps by half its height; e.g. with a header of 200, a
        // top of 120 gives STATE_COLLAPSED and 80 gives STATE_EXPANDED.
        if (frontLayout!!.top > 0 && frontLayout!!.top < backLayoutHeaderHeight) {
            state = if (frontLayout!!.top > backLayoutHeaderHeight / 2) STATE_COLLAPSED else STATE_EXPANDED
            backLayout?.invalidate()
        }
        // Below the header strip the sheet always collapses; a top exactly 0 or exactly the header
        // height matches neither branch.
        if (frontLayout!!.top > backLayoutHeaderHeight) {
            state = STATE_COLLAPSED
        }
    }

    /**
     * Both branches set the same peek height, coordinatorBottom minus the header height; the
     * Closed branch also needs the toolbar and container to be non-null.
     */
    private fun updateNavigationIcon(toolbarContainer: View?) {
        when (dropState) {
            DropState.Closed -> {
                toolbar?.setNavigationIcon(menuIconRes)
                if (controller != null && toolbar != null && toolbarContainer != null) {
                    setPeekHeight(controller!!.coordinatorBottom - backLayoutHeaderHeight)
                }
            }
            DropState.Opened -> {
                toolbar?.setNavigationIcon(closeIconRes)
                if (controller != null) {
                    setPeekHeight(controller!!.coordinatorBottom - backLayoutHeaderHeight)
                }
            }
        }
    }

    fun addStateListener(stateListener: BackDropStateListener) {
        backDropListeners.add(stateListener)
    }

    fun removeStateListener(stateListener: BackDropStateListener) {
        backDropListeners.remove(stateListener)
    }

    // </editor-fold>

    fun applySlideOffset(slideOffset: Float) {
        updateDragOffset(slideOffset)
        if (isScrollAttached) {
            updateFadeColor(slideOffset)
        }
    }

    /**
     * Copies the radius for the next clip path build, then slides the fade back to offset 0, which
     * gives alpha 0 when attached.
     */
    private fun resetCornerRadius() {
        savedCornerRadius = cornerRadius
        applySlideOffset(0f)
    }

    fun onStatusBarHeightChanged() {
        applyFrontPadding()
    }

    fun setBottomBarHeight(bottomBarHeight: Int) {
        this.bottomBarHeight = bottomBarHeight
        applyFrontPadding()
    }

    // <editor-fold name="Padding">

    private fun applyFrontPadding() {
        frontLayout?.setPadding(0, 0, 0, computeFrontPadding())
    }

    /**
     * Sets the padding itself and returns it. For example, status bar 60, shadow 8, header 200,
     * bottom bar 56, no scrollable view and not under the bar give 52 + 320 + 56 = 428.
     */
    private fun computeFrontPadding(): Int {
        return frontLayout?.let {
            var padding = it.statusBarHeight - bottomBarShadowHeight

            if (scrollableView == null) {
                padding += computeHeaderOffset()
            }

            if (!showUnderBottomBar) {
                padding += bottomBarHeight
            }

            it.setPadding(0, 0, 0, padding)
            padding
        } ?: 0
    }

    private fun computeHeaderOffset(): Int {
        return backLayoutHeaderHeight + (frontLayout?.statusBarHeight ?: 0) * 2
    }

    // </editor-fold>

    // <editor-fold name="Scrollable">

    private fun findNestedScrollingParent(startFrom: ViewParent?): View? {
        if (startFrom != null && startFrom != frontLayout) {
            if (startFrom is View && startFrom.isNestedScrollingEnabled) {
                return startFrom
            } else {
                return findNestedScrollingParent(startFrom.parent)
            }
        }
        return null
    }

    /**
     * Runs on each global layout of the scrollable view, so content that shrinks below the front
     * height resets the shift and collapses the sheet.
     */
    private fun settleScroll(scrollableView: ScrollableView?) {
        if (isContentShort()) {
            scrollableView?.setTranslationY(0f)

            if (state != STATE_COLLAPSED) {
                state = STATE_COLLAPSED
            }
        }
    }

    /**
     * For example, a scroll range of 800, header 200 and fade end 20 give 1040. That is short
     * against a front height of 1500 minus a 56 bottom bar, or 1444. With no scrollable view the
     * content height counts as 0.
     */
    private fun isContentShort(): Boolean {
        if (scrollLocked) {
            return true
        }

        val contentHeight = scrollableView?.let {
            it.computeVerticalScrollRange() + backLayoutHeaderHeight + 2 * fadeDelegate!!.getFadeEnd()
        } ?: 0

        return contentHeight < frontLayout!!.height - bottomBarHeight
    }

    // </editor-fold>

    private fun lockFrontLayout(top: Int) {
        // Used when no scrollable view is attached: the front is locked and moved down by the
        // given bottom edge.
        frontLayout?.run {
            setLockedState(true)
            translationY = top.toFloat()
        }
    }

    private fun unlockFrontLayout() {
        frontLayout?.run {
            setLockedState(false)
            translationY = 0f
        }
    }

    // <editor-fold name="Scrollable">

    fun setScrollLocked(scrollLocked: Boolean) {
        this.scrollLocked = scrollLocked
    }

    /**
     * A positive offset adds only while the list is at its top, capped at 1, so 0.7 + 0.5 gives 1.
     * Zero or negative offsets subtract with a floor of 0, so 0.3 - 0.5 gives 0.
     */
    private fun updateDragOffset(slideOffset: Float) {
        dragOffset = if (slideOffset > 0) {
            if (scrollableView?.isAtTop() == true) {
                min(1f, dragOffset + slideOffset)
            } else {
                dragOffset
            }
        } else {
            max(0f, dragOffset + slideOffset)
        }
    }

    fun attachScrollableView(scrollableView: ScrollableView) {
        unlockFrontLayout()

        this.scrollableView = scrollableView

        val nestedScrollParent = findNestedScrollingParent(scrollableView.getView().parent)
        // Prefers a nested-scrolling ancestor inside the front layout; otherwise the view itself,
        // if it has nested scrolling enabled.
        val nestedScrollTarget = nestedScrollParent ?: scrollableView.getView().takeIf { it.isNestedScrollingEnabled }
        nestedScrollTarget?.let { setNestedScrollingChild(it) }

        globalLayoutListener = OnGlobalLayoutListener {
            settleScroll(scrollableView)
        }

        scrollableView.addGlobalLayoutListener(globalLayoutListener!!)
        isScrollAttached = true

        if (scrollableView.isAtBottom()) {
            resetCornerRadius()
        }

        // The starting offset comes from the view's scroll position unless a restored coefficient
        // is pending, which is used once and cleared.
        var slideOffset = 1f - scrollableView.computeOffset(-1)
        if (restoredFadeCoefficient != 0f) {
            slideOffset = restoredFadeCoefficient
            restoredFadeCoefficient = 0f
        }
        applySlideOffset(slideOffset)
        applyFrontPadding()
    }

    /**
     * The layout listener is removed while the view reference is still set, then the reference is
     * dropped. updateFadeColor(0f) runs directly, ahead of clearing isScrollAttached, so the tint
     * drops to alpha 0. resetCornerRadius runs even when nothing was attached.
     */
    fun detachScrollableView() {
        if (scrollableView != null) {
            scrollableView?.setTranslationY(0f)
            translationOffset = 0f

            inEditMode = false

            globalLayoutListener?.let { listener ->
                scrollableView?.removeGlobalLayoutListener(listener)
            }

            scrollableView = null

            clearNestedScrollingChild()
            globalLayoutListener = null
            updateFadeColor(0f)

            isScrollAttached = false
            applyFrontPadding()
            closeIfOpened()
        }
        resetCornerRadius()
    }

    // </editor-fold>

    // <editor-fold name="Fade">

    fun resetFade() {
        applySlideOffset(0f)
    }

    fun updateFadeRange() {
        // For example, a fade progress of 300 over a back height of 1200 gives a range of 0.25 and
        // a step of 0.0025.
        fadeRange = min(fadeDelegate?.getFadeProgress()!! / backLayout!!.height, 1f)
        fadeStep = fadeRange / 100
    }

    private fun updateFadeColor(slideOffset: Float) {
        // The coefficient divided by the step equals slideOffset times 100, so alpha is
        // slideOffset times 255 truncated; an offset of 0.5 gives 127.
        currentFadeCoefficient = slideOffset * fadeRange
        if (currentFadeCoefficient <= fadeRange) {
            val alpha = (currentFadeCoefficient / fadeStep * 2.55f).toInt()
            currentColor = Color.argb(alpha, fadeRed, fadeGreen, fadeBlue)
            gradientColors[0] = currentColor
            gradientDrawable.colors = gradientColors
        }
    }

    // </editor-fold>

    override fun setBounds(
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // With no scrollable view the front layout is locked and moved to b; with one, only the
        // lock flag is cleared.
        bounds.set(l, t, r - l, b - t)
        if (scrollableView == null) {
            lockFrontLayout(b)
        } else {
            frontLayout?.setLockedState(false)
        }
    }

    override fun onLayoutChanged(
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // The path is rebuilt from scratch with rounded top corners at savedCornerRadius; a
        // changed radius shows only after the next layout change.
        pathBounds.set(l, t, r - l, b - t)
        clipPath.reset()
        clipPath.addRoundRect(
            pathBounds.left.toFloat(),
            pathBounds.top.toFloat(),
            pathBounds.right.toFloat(),
            pathBounds.bottom.toFloat(),
            floatArrayOf(
                savedCornerRadius, savedCornerRadius,
                savedCornerRadius, savedCornerRadius,
                0f, 0f,
                0f, 0f
            ),
            Path.Direction.CW
        )
        clipPath.close()
    }

    override fun drawBackground(canvas: Canvas) {
    }

    /**
     * The gradient is drawn before the clip, so it is not clipped, while anything drawn on this
     * canvas afterwards is limited to the rounded path. The overload taking Region.Op is used only
     * before API 26.
     */
    override fun drawForeground(canvas: Canvas) {
        gradientDrawable.draw(canvas)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath)
        } else {
            canvas.clipPath(clipPath, Region.Op.INTERSECT)
        }
    }

    /**
     * Parcel layout is the super state followed by one float; the reading constructor must read in
     * the same order as writeToParcel writes.
     */
    private class BackDropSavedState : AbsSavedState {

        val fadeCoefficient: Float

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            fadeCoefficient = source.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(fadeCoefficient)
        }

        constructor(superState: Parcelable, fadeCoefficient: Float) : super(superState) {
            this.fadeCoefficient = fadeCoefficient
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<BackDropSavedState> {

                override fun createFromParcel(source: Parcel, loader: ClassLoader?) =
                    BackDropSavedState(source, loader)

                override fun createFromParcel(source: Parcel) = BackDropSavedState(source, null)

                override fun newArray(size: Int) = arrayOfNulls<BackDropSavedState>(size)
            }
        }
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: View): Parcelable {
        // The BackDropSavedState constructor needs a non-null super state, so EMPTY_STATE stands
        // in when super returns null.
        val superState: Parcelable = super.onSaveInstanceState(parent, child) ?: AbsSavedState.EMPTY_STATE
        return BackDropSavedState(superState, currentFadeCoefficient)
    }

    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: View, state: Parcelable) {
        // The wrapped super state is passed to super. The coefficient is applied now if a
        // scrollable view is attached, otherwise it is kept for the next attach.
        if (state !is BackDropSavedState) {
            super.onRestoreInstanceState(parent, child, state)
            return
        }

        // Only the wrapped super state is handed to super, which needs its own state type, not
        // this wrapper.
        state.superState?.let { super.onRestoreInstanceState(parent, child, it) }

        if (scrollableView != null) {
            applySlideOffset(state.fadeCoefficient)
        } else {
            restoredFadeCoefficient = state.fadeCoefficient
        }
    }
}
