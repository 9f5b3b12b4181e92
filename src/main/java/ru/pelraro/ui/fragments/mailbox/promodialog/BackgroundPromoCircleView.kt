/*
 * Draws a translucent filled circle that grows from zero to a target radius while its center
 * slides from a start point to an end point. When the growth animation ends, the listener is told.
 * currentRadius starts at Int.MIN_VALUE as a not-yet-animated marker, which isStarted and
 * isExpanding read. offsetCenter shifts the center vertically afterwards, either at once or
 * animated.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.my.mail.R
import ru.pelraro.ui.fragments.tutorial.addEndListener
import kotlin.math.roundToInt

internal class BackgroundPromoCircleView(context: Context) : View(context, null, 0) {

    /**
     * A single animator drives both radius and center. The center moves by the interpolated
     * fraction, so fromX 0, toX 100 at fraction 0.5 gives x = 50.
     */
    fun animateAppearance(fromX: Int, fromY: Int, toX: Int, toY: Int, targetRadius: Int, duration: Long) {
        this.targetRadius = targetRadius
        center.set(fromX, fromY)
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // Setting this to zero marks the view as started before the first frame arrives.
        currentRadius = 0
        ValueAnimator.ofInt(0, targetRadius).apply {
            setDuration(duration)
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                currentRadius = it.animatedValue as Int
                center.set(fromX + (deltaX * it.animatedFraction).roundToInt(), fromY + (deltaY * it.animatedFraction).roundToInt())
                invalidate()
            }
            addEndListener {
                listener?.onAnimationEnd()
            }
            start()
        }
    }

    fun isStarted(): Boolean {
        return currentRadius >= 0
    }

    /**
     * Also true before animateAppearance runs, because Int.MIN_VALUE is below any target radius.
     */
    fun isExpanding(): Boolean {
        return currentRadius < targetRadius
    }

    fun offsetCenter(offsetY: Int, animate: Boolean, animationDuration : Long) {
        if(!animate) {
            center.offset(0, offsetY)
            invalidate()
        } else {
            // Each frame animates y from the value at call time and keeps whatever x the center
            // currently has.
            ValueAnimator.ofInt(center.y, center.y + offsetY).apply {
                duration = animationDuration
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener {
                    center.set(center.x, it.animatedValue as Int)
                    invalidate()
                }
                start()
            }
        }

    }

    var listener : AnimationListener? = null

    private var targetRadius = 0
    /**
     * The negative start radius draws nothing, since Canvas draws no circle for a radius of zero
     * or less.
     */
    private var currentRadius = Int.MIN_VALUE
    private val center = Point()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.contrast_primary)
        // Out of 255, so the circle stays partly see-through.
        alpha = 224
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), currentRadius.toFloat(), paint)
    }

    interface AnimationListener {
        fun onAnimationEnd()
    }
}
