/*
 * FrameLayout serving as the sliding front sheet. It stores the behavior, drawing delegate and
 * fade delegate it is given. It forwards draw and layout events to the drawing delegate, and
 * passes the status bar height from insets to the fade delegate and the behavior. Offsets can be
 * locked, edit mode steals the next touch once, and every ACTION_UP settles the layout through the
 * behavior.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowInsets
import android.widget.FrameLayout

class FrontLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var backDropBehavior: BackDropBehavior? = null
    private var drawingDelegate: DrawingDelegate? = null
    private var fadeBackDropDelegate: FadeBackDropDelegate? = null

    /**
     * Set on each intercepted event. While the last intercepted event was ACTION_UP,
     * setEditModeEnabled leaves editMode as it is.
     */
    private var isTouchUp: Boolean = false

    private var editMode: Boolean = false
    private var lockedState: Boolean = false

    var statusBarHeight: Int

    init {
        setWillNotDraw(false)
        clipToOutline = true
        // Starts from the system status bar dimension, and onApplyWindowInsets replaces it with
        // the window's top inset.
        statusBarHeight = getResources().getDimensionPixelSize(
            getResources().getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
        )
    }

    /**
     * While locked, offset requests are dropped, so the layout stays in place.
     */
    override fun offsetTopAndBottom(offset: Int) {
        if(!lockedState) {
            super.offsetTopAndBottom(offset)

        }
    }

    fun setLockedState(isLocked: Boolean) {
        lockedState = isLocked
    }

    internal fun setBackDropBehavior(behavior: BackDropBehavior) {
        backDropBehavior = behavior
    }

    fun setFadeBackDropDelegate(delegate: FadeBackDropDelegate) {
        fadeBackDropDelegate = delegate
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        statusBarHeight = insets.systemWindowInsetTop
        fadeBackDropDelegate?.onStatusBarHeightChanged(statusBarHeight.toFloat())
        backDropBehavior?.onStatusBarHeightChanged()
        // Consumes the system insets, so they are not passed on to children.
        return insets.consumeSystemWindowInsets()
    }

    fun setDrawing(delegate: DrawingDelegate) {
        drawingDelegate = delegate
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Adds twice the status bar height to the size bits of the height spec. For example, a
        // size of 1000 with a 24 px bar is measured as 1048 in the same mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + statusBarHeight*2)
    }

    protected override fun onDraw(canvas: Canvas) {
        drawingDelegate?.let {
            it.drawForeground(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawingDelegate?.onLayoutChanged(left, top, right, bottom)
    }

    /**
     * The behavior always receives the flag. The local flag is not changed while the last
     * intercepted event was ACTION_UP.
     */
    fun setEditModeEnabled(isInEditMode: Boolean) {
        backDropBehavior?.setInEditMode(isInEditMode)
        if (isTouchUp) return
        this.editMode = isInEditMode
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        isTouchUp = ev?.action == MotionEvent.ACTION_UP
        // In edit mode the first DOWN, MOVE or UP is taken by this layout and edit mode ends, so
        // children miss that gesture.
        if (editMode && (ev?.action == MotionEvent.ACTION_MOVE || isTouchUp || ev?.action == MotionEvent.ACTION_DOWN)) {
            editMode = false
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            // Every finger lift settles the layout before dispatch. This throws if no behavior was
            // set.
            backDropBehavior!!.settleFrontLayout()
        }
        return super.dispatchTouchEvent(ev)
    }
}
