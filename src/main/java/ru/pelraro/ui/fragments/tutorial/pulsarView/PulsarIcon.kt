/*
 * Animates an icon that grows from nothing and then fades out, repeating while pulsing is on, and
 * draws it scaled about its center. The scale animator runs after a 500 ms delay: its start also
 * starts the alpha pulse (0 to 230), and its end starts the fade (230 back to 0). When the fade
 * ends and pulsing is still on, the scale animator starts again, so the cycle loops. The animators
 * write the inherited radius and alpha, and draw reads them.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.withScale
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.addEndListener
import ru.pelraro.ui.fragments.tutorial.addStartListener

class PulsarIcon(
    context: Context,
    params: AvatarParams
) : BasePulsarStrategy() {

    private val context: Context
    private val baseSize: Float
    private var scaleAnimator: ValueAnimator? = null
    private var pulseAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var icon: Drawable? = null

    override val size: Float get() = baseSize

    init {
        this.context = context
        // The avatar size gives the full square; half of it is the center on both axes, so 96 px
        // gives a center of (48, 48).
        var size = params.avatarsSize.getSize(context).toFloat()
        var radius = params.avatarsSize.getSize(context) / 2f
        centerX = radius
        centerY = radius
        baseSize = size
        endRadius = (this.size / 2)

        startRadius = radius

        icon = params.avatarsSize.getIcon(context)
    }

    override fun createAnimators(): List<ValueAnimator> {
        // The scale animator comes first, followed by the pulse and fade animators that it starts.
        return listOf(listOf(initScaleAnimator()), initAlphaAnimators()).flatten()
    }

    private fun initScaleAnimator(): ValueAnimator {
        var animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 700

        // Here radius is a scale factor from 0 to 1, not pixels: draw scales the canvas by it, so
        // 0.5 draws the icon at half size around the center.
        animator.addUpdateListener { anim ->
            radius = anim.animatedValue as Float
            updateListener?.update()
        }

        // Pulse and scale both last 700 ms, so the icon becomes opaque while it grows.
        animator.addStartListener {
            pulseAnimator?.start()
        }
        // The fade only begins once growth has finished.
        animator.addEndListener {
            fadeAnimator?.start()
        }
        animator.startDelay = 500
        scaleAnimator = animator

        animator.start()

        return animator
    }

    private fun initAlphaAnimators(): List<ValueAnimator> {
        var pulseAnimator = ValueAnimator.ofInt(0, 230)
        pulseAnimator.duration = 700
        pulseAnimator.addUpdateListener { anim ->
            alpha = anim.animatedValue as Int
            circlePaint.alpha = alpha
        }
        this.pulseAnimator = pulseAnimator

        val fadeAnimator = ValueAnimator.ofInt(230, 0)
        fadeAnimator.duration = 400
        fadeAnimator.interpolator = DecelerateInterpolator()
        fadeAnimator.addUpdateListener { anim ->
            alpha = anim.animatedValue as Int
            circlePaint.alpha = alpha
            updateListener?.update()
        }
        // This closes the loop; if pulsing was turned off, the cycle stops after this fade.
        fadeAnimator.addEndListener {
            if (isPulsing()) {
                scaleAnimator?.start()
            }
        }
        this.fadeAnimator = fadeAnimator
        return listOf(pulseAnimator, fadeAnimator).requireNoNulls()
    }

    override fun setPulsing(pulse: Boolean) {
        // This sets the icon's own alpha to 0 before the base class handles the flag; draw
        // overwrites it with the current alpha on the next frame.
        icon?.alpha = 0
        super.setPulsing(pulse)
    }

    override fun draw(canvas: Canvas) {
        icon?.run {
            // Scaling pivots on the center, so the icon grows outward from the middle rather than
            // from the top-left corner.
            canvas.withScale(x = radius, y = radius, pivotX = centerX, pivotY = centerY) {
                alpha = this@PulsarIcon.alpha
                draw(canvas)
            }
        }
    }

    companion object
}
