/*
 * Builds a three-layer background drawable and animates its colors toward a chosen theme.
 * createDrawable loads the layer list, picks out the top, middle and bottom GradientDrawables and
 * paints them, so it must run before setTheme. setTheme cancels any running animators, then starts
 * three two-second animators. Each one blends its layer from a start color to the theme's color
 * and repaints the layer on every frame. The start*, current* and cancelled fields are shared with
 * the animator listeners and carry a half-finished color into the next transition.
 */
package ru.pelraro.uikit.drawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import kotlin.properties.Delegates
import ru.pelraro.uikit.R

class GradientBackground(private val context: Context) {
    private lateinit var topDrawable: GradientDrawable
    private lateinit var middleDrawable: GradientDrawable
    private lateinit var bottomDrawable: GradientDrawable
    private var topAnimator: ValueAnimator? = null
    private var middleAnimator: ValueAnimator? = null
    private var bottomAnimator: ValueAnimator? = null
    /**
     * Shared by all three animators; any cancel callback sets it so the end callbacks that follow
     * keep the mid-blend color, and setTheme clears it before new animators start.
     */
    private var cancelled = false
    /**
     * Half the screen height in pixels, set in createDrawable; reading it before then throws.
     */
    private var gradientRadius: Float by Delegates.notNull()
    /**
     * Color each layer's next animation blends from; it becomes the target on a normal end, or the
     * current color on cancel.
     */
    private var startTop = ContextCompat.getColor(context, R.color.default_top_gradient)
    private var startMiddle = ContextCompat.getColor(context, R.color.default_middle_gradient)
    private var startBottom = ContextCompat.getColor(context, R.color.default_bottom_gradient)
    /**
     * Last color painted on each layer, updated on every animation frame.
     */
    private var currentTop = startTop
    private var currentMiddle = startMiddle
    private var currentBottom = startBottom
    /**
     * Starts as the companion default, so calling setTheme with that same object returns without
     * animating.
     */
    private var theme: BackgroundTheme = BackgroundTheme

    private fun createBottomAnimator(colorFrom: Int, colorTo: Int) = ValueAnimator.ofFloat(0f, 1f).apply {
        startBottom = colorFrom
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // On a normal finish the target becomes the start for the next transition; after a
            // cancel the flag keeps the color the cancel callback stored.
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    startBottom = colorTo
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}

            // Runs before onAnimationEnd when cancelled, saving the partly blended color so the
            // next transition continues from it without a jump.
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                startBottom = currentBottom
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        addUpdateListener {
            // Example: fraction 0.25 gives a color a quarter of the way from startBottom to
            // colorTo on each ARGB channel.
            val fraction = animatedValue as Float
            currentBottom = ColorUtils.blendARGB(startBottom, colorTo, fraction)
            applyBottomGradient()
        }
        duration = 2000
    }

    private fun createMiddleAnimator(colorFrom: Int, colorTo: Int) = ValueAnimator.ofFloat(0f, 1f).apply {
        startMiddle = colorFrom
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    startMiddle = colorTo
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                startMiddle = currentMiddle
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        addUpdateListener {
            val fraction = animatedValue as Float
            currentMiddle = ColorUtils.blendARGB(startMiddle, colorTo, fraction)
            applyMiddleGradient()
        }
        duration = 2000
    }

    private fun createTopAnimator(colorFrom: Int, colorTo: Int) = ValueAnimator.ofFloat(0f, 1f).apply {
        startTop = colorFrom
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    startTop = colorTo
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                startTop = currentTop
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        addUpdateListener {
            val fraction = animatedValue as Float
            currentTop = ColorUtils.blendARGB(startTop, colorTo, fraction)
            applyTopGradient()
        }
        duration = 2000
    }

    private fun applyBottomGradient() {
        // Fades from the current color at the bottom-left corner to transparent over a radius of
        // half the screen height.
        val colors = intArrayOf(currentBottom, Color.TRANSPARENT)
        bottomDrawable.setGradientCenter(0.0f, 1.0f)
        bottomDrawable.gradientRadius = gradientRadius
        bottomDrawable.colors = colors
    }

    private fun applyMiddleGradient() {
        // Three equal stops give a solid fill of the current middle color.
        val colors = intArrayOf(currentMiddle, currentMiddle, currentMiddle)
        middleDrawable.colors = colors
        middleDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    }

    private fun applyTopGradient() {
        // Fades from the current color at the top-right corner to transparent.
        val colors = intArrayOf(currentTop, Color.TRANSPARENT)
        topDrawable.setGradientCenter(1.0f, 0.0f)
        topDrawable.gradientRadius = gradientRadius
        topDrawable.colors = colors
    }

    fun setTheme(theme: BackgroundTheme) {
        // With the same theme object there is no restart, so a running transition simply
        // continues.
        if (this.theme == theme) return
        this.theme = theme
        // Cancelling first lets the cancel callbacks copy each current color into start*, so the
        // new animators begin from what is on screen.
        topAnimator?.cancel()
        middleAnimator?.cancel()
        bottomAnimator?.cancel()
        topAnimator = createTopAnimator(startTop, ContextCompat.getColor(context, theme.top))
        middleAnimator = createMiddleAnimator(startMiddle, ContextCompat.getColor(context, theme.middle))
        bottomAnimator = createBottomAnimator(startBottom, ContextCompat.getColor(context, theme.bottom))
        // Reset after the cancels above have set it and before start, so the new animators' end
        // callbacks advance start* to the targets.
        cancelled = false
        topAnimator?.start()
        middleAnimator?.start()
        bottomAnimator?.start()
    }

    fun createDrawable(): Drawable {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .getMetrics(metrics)
        // Example: a 1920-pixel-tall screen gives a radius of 960; integer division drops the half
        // pixel on odd heights.
        gradientRadius = (metrics.heightPixels / 2).toFloat()
        // The resource must be a layer list whose top_gradient, bottom_gradient and outer_gradient
        // layers are GradientDrawables, or the casts throw.
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.background_gradient) as LayerDrawable
        topDrawable = layerDrawable.findDrawableByLayerId(R.id.top_gradient) as GradientDrawable
        bottomDrawable = layerDrawable.findDrawableByLayerId(R.id.bottom_gradient) as GradientDrawable
        middleDrawable = layerDrawable.findDrawableByLayerId(R.id.outer_gradient) as GradientDrawable
        // Paints the current colors so the drawable is right before any animation; a repeat call
        // points the fields, and so running animators, at the new layers.
        applyTopGradient()
        applyMiddleGradient()
        applyBottomGradient()
        return layerDrawable
    }

    companion object
}
