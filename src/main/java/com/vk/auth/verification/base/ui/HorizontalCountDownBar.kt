/*
 * Draws a centred rounded bar that shrinks to nothing as time runs out before a deadline on the
 * elapsed-realtime clock. The bar turns red in the last ten seconds. startCountDownAnimationUntil
 * stores the deadline and starts a ValueAnimator. Each animator update sets the width and paint,
 * then redraws. onStart restarts the animation from the stored deadline. onStop, becoming not
 * visible, or drawing after the deadline cancels it.
 */
package com.vk.auth.verification.base.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils

class HorizontalCountDownBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val COUNT_DOWN_TIME = 30 * 1000L
        /**
         * 10,000 ms: with less time than this left, the bar uses warningPaint.
         */
        private const val WARNING_TIME = COUNT_DOWN_TIME / 3
        /**
         * Starting width in dp per remaining millisecond: 30,000 ms left gives about 100 dp.
         */
        private const val WARNING_DP = 0.0033333334f
    }

    private var cornerRadius: Float = 0f

    private var progressWidth: Float = 0f
    /**
     * Stays 0 until a countdown is set, so onStart animates nothing before then.
     */
    private var endTime: Long = 0L

    private var animator: ValueAnimator? = null

    private val normalPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.vk_azure_300)
    }

    private val warningPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.vk_red)
    }

    private var currentPaint: Paint = normalPaint

    private val interpolator = LinearInterpolator()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Once the deadline has passed, nothing is drawn and the animator is released.
        if (endTime - SystemClock.elapsedRealtime() < 0) {
            animator?.cancel()
            animator = null
            return
        }
        // Centres the bar: a width of 300 with a progress of 100 gives left 100 and right 200.
        val left = (width - progressWidth) / 2
        val right = width - left
        canvas.drawRoundRect(left, 0f, right, height.toFloat(), cornerRadius, cornerRadius, currentPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the height makes both ends fully round.
        cornerRadius = h / 2f
    }

    fun onStart() {
        startAnimation()
    }

    fun onStop() {
        animator?.cancel()
        animator = null
    }

    fun startCountDownAnimationUntil(endTimeStamp: Long) {
        animator?.cancel()
        animator = null
        endTime = endTimeStamp
        startAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            animator?.cancel()
            animator = null
        }
    }

    private fun startAnimation() {
        val time = endTime - SystemClock.elapsedRealtime()
        // A non-positive remaining time starts no animator.
        if (time > 0) {
            val remaining = endTime - SystemClock.elapsedRealtime()
            ValueAnimator.ofFloat(
                if (remaining <= 0) {
                    0f
                } else {
                    AuthUtils.dp(remaining * WARNING_DP)
                },
                0f
            ).apply {
                // The duration equals the time left, so with the linear interpolator the width
                // reaches 0 exactly at the deadline.
                duration = time
                interpolator = this@HorizontalCountDownBar.interpolator
                addUpdateListener { animator ->
                    progressWidth = animator.animatedValue as Float
                    // The paint is chosen again on every frame, so the colour switches
                    // mid-animation.
                    currentPaint = if (endTime - SystemClock.elapsedRealtime() < WARNING_TIME) {
                        warningPaint
                    } else {
                        normalPaint
                    }
                    invalidate()
                }
                start()
            }.let {
                animator = it
            }
        }
    }
}
