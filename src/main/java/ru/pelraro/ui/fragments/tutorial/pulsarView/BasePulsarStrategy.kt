/*
 * Holds the state the pulse strategies share: subclass animators write radius and alpha, and
 * drawing uses them around the center. start cancels any running animators and asks the subclass
 * for new ones. setPulsing toggles the flag those animators' listeners check before continuing a
 * cycle, then asks the listener to redraw.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

abstract class BasePulsarStrategy : PulsarStrategy {

    protected var radius = 0f
    protected var alpha = 0

    protected var startRadius = 0f
    protected var endRadius = 0f

    protected var centerX = 0f
    protected var centerY = 0f

    private var pulsing = false

    private var listener: UpdateListener? = null

    val updateListener: UpdateListener?
        get() = listener

    /**
     * Replaced on every start, so cancelAnimators reaches only the set from the latest start.
     */
    private var animators: List<ValueAnimator> = emptyList()

    protected val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.alpha = 0 }

    // Erases whatever lies under the shape drawn with it
    protected val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

    override fun start() {
        cancelAnimators()
        animators =
                createAnimators()
    }

    override fun setUpdateListener(updateListener: UpdateListener) {
        this.listener = updateListener
    }

    override fun setPulsing(pulse: Boolean) {
        if (pulse == pulsing) return

        if (pulse) {
            start()
            pulsing = true
        } else {
            // Cleared before cancelling so the end listeners do not restart the animation
            pulsing = false
            // A zero radius makes the next draw paint nothing, which hides the circle at once.
            radius = 0f
            cancelAnimators()
        }

        updateListener?.update()
    }

    abstract fun createAnimators(): List<ValueAnimator>

    fun cancelAnimators() {
        animators.forEach(ValueAnimator::cancel)
    }

    protected fun isPulsing() = pulsing
}
