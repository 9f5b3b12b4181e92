/*
 * Shows a popup beside an anchor view and above a bottom bar, scaling it in and out from the
 * anchor side. setContentView wraps the given view in a rounded, elevated frame inside a
 * transparent full-window root. showAtLocation installs a one-shot layout listener and a touch
 * interceptor. On first layout the listener records the window's screen position, sizes the window
 * to the space above the bottom bar, and positionPopup then places the frame by margins.
 * Subclasses must set anchorView before that layout, and must also set bottomBarView for any
 * positioning to happen.
 */
package ru.pelraro.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.my.mail.R

import kotlin.math.max
import kotlin.math.min

import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.uikit.animation.AnimationEndListener
import ru.pelraro.util.log.Log
import ru.pelraro.utils.screenLocation
import ru.pelraro.utils.viewRect

open class CustomPopupWindow(val context: Context) : PopupWindow(context) {

    /**
     * Read by positionPopup and by every touch; lateinit throws if it is unset.
     */
    protected lateinit var anchorView: View
    protected var bottomBarView: View? = null
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Drives both the horizontal placement in positionPopup and the scale pivot.
     */
    protected open val animationDirection = AnimationDirection.CENTER

    /**
     * Makes dismiss() run the scale-out; it is cleared again when the animation ends.
     */
    protected var dismissWithAnimation = false
    /**
     * True only while the scale-out runs, so repeated dismiss() calls during that time do nothing.
     */
    protected var dismissing = false
    protected var verticalOffset = 0

    /**
     * Screen x and y of the root view, filled on first layout; used to turn screen points into
     * window margins and touch points into screen points.
     */
    private val anchorLocation = IntArray(2)

    init {
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = false
    }

    private fun isAndroidNougat(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N
    }

    protected open val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            val radius = context.resources.getDimension(R.dimen.new_email_popup_corners_radius)
            outline?.setRoundRect(Rect(0, 0, view.width, view.height), radius)
        }
    }

    protected var animatePopup = true

    /**
     * The anchor point is the anchor's screen location raised by half its height; bottomBarArea
     * bounds the width and the lowest allowed bottom.
     */
    fun positionPopup(bottomBarArea: Rect, animateShow: Boolean) {
        val child = (contentView as ViewGroup).getChildAt(0) as FrameLayout
        val anchorPoint = anchorView.screenLocation().apply {
            offset(0, -anchorView.height / 2)
        }
        child.measure(0, 0)
        // CENTER centres the frame on the anchor x, LEFT ends the frame there, and RIGHT starts it
        // there.
        val anchorOffset = when(animationDirection) {
            AnimationDirection.CENTER -> child.measuredWidth / 2
            AnimationDirection.LEFT -> child.measuredWidth
            AnimationDirection.RIGHT -> 0
        }
        val defaultMarginLeft = anchorPoint.x - anchorOffset
        val minMarginLeft = getDimensionPixelSize(R.dimen.new_email_popup_min_horizontal_margin)
        val areaWidth = bottomBarArea.width()
        val windowOffset = anchorLocation[1]
        var marginLeft = max(defaultMarginLeft - anchorLocation[0], minMarginLeft)
        // Example: area 1080, child 600, min margin 32 and marginLeft 500 give 1132, so marginLeft
        // becomes 448; this clamp runs last, so it overrides the left minimum for very wide
        // children.
        if (marginLeft + child.measuredWidth + minMarginLeft > areaWidth) {
            val exceeded = (marginLeft + child.measuredWidth + minMarginLeft) - areaWidth
            marginLeft -= exceeded
        }
        // The bottom line is the higher of the anchor point and the bar top, raised by
        // verticalOffset; minus the window y it becomes a top margin.
        val defaultBottom = min(anchorPoint.y, bottomBarArea.top) - verticalOffset
        var marginTop = defaultBottom - child.measuredHeight - windowOffset
        val minMarginTop = getDimensionPixelSize(R.dimen.new_email_popup_min_margin_top)
        var marginBottom = 0
        // With no room above, the top is pinned to the minimum and the gap above the bar becomes a
        // bottom margin, plus the window y on API 24 only.
        if (marginTop < minMarginTop) {
            marginBottom = bottomBarArea.top - defaultBottom
            if (isAndroidNougat()) {
                marginBottom += windowOffset
            }
            marginTop = minMarginTop
        }
        // Gives the child its measured size as bounds before the next layout pass.
        child.setBottom(child.measuredHeight)
        child.setRight(child.measuredWidth)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(marginLeft, marginTop, 0, marginBottom)
        }
        child.layoutParams = layoutParams
        onLayoutPositioned()
        if (animateShow) {
            child.startAnimation(createScaleAnimation(ScaleDirection.SCALE_IN))
        }
    }

    open fun onInsideTouch() {}

    open fun onDismiss(withAnimation: Boolean) {}

    open fun onOutsideTouch() {}

    open fun onActionOutside() {}

    /**
     * Adds the window position to get screen coordinates, then checks the anchor, then
     * ACTION_OUTSIDE, then the frame, in that order; true consumes the event.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        val touchPoint = Point(event.x.toInt() + anchorLocation[0], event.y.toInt() + anchorLocation[1])
        if (isTouchInside(touchPoint)) {
            dismissWithAnimation = true
            onInsideTouch()
            return true
        }

        // Returning false passes the event on to PopupWindow; clearing the flag makes any
        // dismiss() that follows skip the scale-out.
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            dismissWithAnimation = false
            onActionOutside()
            return false
        }
        return if (((contentView as ViewGroup).getChildAt(0) as FrameLayout).viewRect().contains(touchPoint.x, touchPoint.y).not()) {
            dismissAnimated(true)
            onOutsideTouch()
            true
        } else {
            false
        }
    }

    private fun dismissAnimated(animation: Boolean) {
        if (dismissing.not()) {
            dismissWithAnimation = animation
            dismiss()
        }
    }

    private fun callSuperDismiss() = super.dismiss()

    open fun onLayoutPositioned() {}

    /**
     * When animated, the window stays open until the scale-out ends, while onDismiss(true) fires
     * as it starts. Calls made while dismissing is true are ignored.
     */
    override fun dismiss() {
        if (dismissWithAnimation && dismissing.not()) {
            dismissing = true
            val scaleAnimation = createScaleAnimation(ScaleDirection.SCALE_OUT).apply {
                setAnimationListener(object : AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        dismissWithAnimation = false
                        dismissing = false
                        callSuperDismiss()
                    }
                })
            }
            (contentView as ViewGroup).getChildAt(0).startAnimation(scaleAnimation)
            onDismiss(true)
        } else if (dismissing.not()) {
            super.dismiss()
            onDismiss(false)
        }
    }

    /**
     * The transparent root fills the window so that margins can move the inner frame, which holds
     * the outline clip, the elevation and, on API 28+, the shadow colours.
     */
    override fun setContentView(contentView: View?) {
        val frameLayout = FrameLayout(context).also {
            it.id = R.id.new_email_popup_framelayout
            it.outlineProvider = outlineProvider
            it.clipToOutline = true
            it.elevation = it.context.resources.getDimension(R.dimen.new_email_popup_elevation)
            if (SdkUtils.isAtLeastApi28()) {
                it.outlineAmbientShadowColor = it.context.getColor(R.color.popup_ambient_shadow)
                it.outlineSpotShadowColor = it.context.getColor(R.color.popup_spot_shadow)
            }
            it.addView(contentView)
        }
        super.setContentView(FrameLayout(context).also {
            it.id = R.id.new_email_popup_root
            it.setBackgroundColor(Color.TRANSPARENT)
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.addView(frameLayout)
        })
    }

    /**
     * The listener and the interceptor go in before super.showAtLocation so that the first layout
     * and the first touch are caught.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val listener = PopupLayoutListener(animatePopup)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setTouchInterceptor(TouchListener())
        super.showAtLocation(parent, gravity, x, y)
    }

    private inner class TouchListener : View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return handleTouchEvent(event)
        }
    }

    private fun isTouchInside(touch: Point) : Boolean {
        return anchorView.viewRect().contains(touch.x, touch.y)
    }

    private inner class PopupLayoutListener(private val animatePopup: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removes itself first so that later layouts, such as one after update(), do not run
            // it again.
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            contentView.getLocationOnScreen(anchorLocation)
            val bottomArea = bottomBarView?.viewRect()
            if (bottomArea == null) {
                log.e("Bottom bar area is null!")
                return
            }
            val width = bottomArea.width()
            // Except on API 24 the window y is subtracted; for example, bar top 1800 and window y
            // 100 give a height of 1700.
            val height = if (isAndroidNougat()) {
                bottomArea.top
            } else {
                bottomArea.top - anchorLocation[1]
            }
            update(width, height)
            positionPopup(bottomArea, animatePopup)
        }
    }

    /**
     * A 150 ms scale with the pivot on the bottom edge and, horizontally, matching positionPopup's
     * anchorOffset, so the frame grows from the anchor point.
     */
    private fun createScaleAnimation(direction: ScaleDirection): Animation {
        var animFromX = 0f
        var animFromY = 0f
        var animToX = 1f
        var animToY = 1f
        when (direction) {
            ScaleDirection.SCALE_IN -> {
                animFromX = 0f
                animFromY = 0f
                animToX = 1f
                animToY = 1f
            }
            ScaleDirection.SCALE_OUT -> {
                animFromX = 1f
                animFromY = 1f
                animToX = 0f
                animToY = 0f
            }
        }
        val directionFactor = when(animationDirection) {
            AnimationDirection.CENTER -> 0.5f
            AnimationDirection.LEFT -> 1f
            AnimationDirection.RIGHT -> 0f
        }
        return ScaleAnimation(animFromX, animToX, animFromY, animToY, Animation.RELATIVE_TO_SELF, directionFactor, Animation.RELATIVE_TO_SELF, 1.0f).apply {
            duration = 150L
            interpolator = LinearOutSlowInInterpolator()
        }
    }

    private enum class ScaleDirection {
        SCALE_IN, SCALE_OUT
    }

    enum class AnimationDirection {
        CENTER, LEFT, RIGHT
    }

    companion object {
        private val log = Log.getLog("CustomPopupWindow")
    }

    protected fun getString(@StringRes res: Int) = context.getString(res)

    protected fun getDimensionPixelSize(@DimenRes res: Int) = context.resources.getDimensionPixelSize(res)

    protected fun getColor(@ColorRes res: Int) = ContextCompat.getColor(context, res)
}
