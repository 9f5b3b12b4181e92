/*
 * Draws a filled circle that keeps growing from startRadius to endRadius while it fades in and
 * out. A scale animator drives the cycle: its start launches the fade-in, the fade-in's end
 * launches the fade-out, and the fade-out's end restarts the scale. Each step goes on only while
 * pulsing, and the three nullable fields let the animators reach each other.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.roundToLong
import ru.pelraro.ui.fragments.tutorial.addEndListener
import ru.pelraro.ui.fragments.tutorial.addStartListener

open class PulsarFull(private val color: Int,
    private val context: Context,
    private val params: Param,
) : BasePulsarStrategy() {

    /**
     * Full drawn width is the inner size plus a stroke on each side: size 100 and stroke 10 give
     * 120, a center of 60 and an endRadius of 60.
     */
    final override val size: Float = (params.size + 2 * params.strokeWidth).toFloat()

    private var scaleAnimator: ValueAnimator? = null
    private var alphaInAnimator: ValueAnimator? = null
    private var alphaOutAnimator: ValueAnimator? = null

    init {
        // Integer division: an odd size of 101 puts the center at 50 + strokeWidth.
        centerX = (params.size / 2).toFloat() + params.strokeWidth
        centerY = (params.size / 2).toFloat() + params.strokeWidth

        startRadius = 0f
        endRadius = size / 2

        circlePaint.color = color
        circlePaint.alpha = 0
    }

    private var startDelay: Long = params.firstDelay

    private fun createAlphaAnimators(): List<ValueAnimator> {

        val alphaIn = ValueAnimator.ofInt(0, params.maxAlphaValue).apply {
            // Fade-in and fade-out split the scale duration 35/65, so for 1000 ms they take 350
            // and 650 ms, and the fade ends as the growth does.
            duration = (params.scaleChangeToEndValueDuration * 0.35f).roundToLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                alpha = animation.animatedValue as Int
                circlePaint.alpha = alpha
            }

            addEndListener {
                if (isPulsing()) {
                    alphaOutAnimator?.start()
                }
            }

            alphaInAnimator = this
        }

        val alphaOut = ValueAnimator.ofInt(params.maxAlphaValue, 0).apply {
            duration = (params.scaleChangeToEndValueDuration * 0.65f).roundToLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                alpha = animation.animatedValue as Int
                circlePaint.alpha = alpha
                // Only the fade-out requests redraws; the fade-in's alpha shows through the
                // redraws that the scale animator, running at the same time, requests.
                updateListener?.update()
            }

            addEndListener {
                if (isPulsing()) {
                    // Later cycles wait only PULSE_DELAY and no longer add firstDelay.
                    scaleAnimator?.startDelay = PULSE_DELAY
                    scaleAnimator?.start()
                }
            }

            alphaOutAnimator = this
        }

        return listOf(alphaInAnimator, alphaOut).requireNoNulls()
    }

    private fun createScaleAnimator() =
        ValueAnimator.ofFloat(startRadius, endRadius).apply {
            duration = params.scaleChangeToEndValueDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                if (isPulsing()) {
                    radius = it.animatedValue as Float
                    updateListener?.update()
                }
            }

            addStartListener {
                alphaInAnimator?.start()
            }
            // The first cycle waits firstDelay plus PULSE_DELAY, for example 1000 ms for the first
            // circle of a double pulse.
            startDelay = this@PulsarFull.startDelay + PULSE_DELAY
            scaleAnimator = this
        }.also(ValueAnimator::start)

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, radius, circlePaint)
    }

    override fun createAnimators() =
        listOf(
            listOf(createScaleAnimator()),
            createAlphaAnimators()
        ).flatten()

    companion object {
        private const val PULSE_DELAY = 1000L
    }

    data class Param(
        val size: Int,
        val strokeWidth: Int,
        val firstDelay: Long,
        val scaleChangeToEndValueDuration: Long = 1000L,
        val maxAlphaValue: Int = 100,
    )

}
