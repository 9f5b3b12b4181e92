/*
 * Cross-fades a full-size background from its current drawable to a new one using two stacked
 * top-cropped image views. setThemeBackground moves the shown drawable into the upper view and
 * puts the new one in the lower view. It then either shows the new image at once or runs two alpha
 * animators: the old layer fades out over 700 ms while the new one fades in over 500 ms. Running
 * fades are cancelled first, so quick repeated calls start from fixed alphas.
 */
package ru.pelraro.logic.design.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import ru.pelraro.ui.R

class ThemeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var previousImageView: TopCropImageView
    private lateinit var mainImageView: TopCropImageView

    /**
     * Drives only the lower view's alpha from 0 to 1; it is shorter than the fade-out, so the new
     * image is fully opaque before the old one has gone.
     */
    private val mainFadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateInterpolator()
        duration = 500
        addUpdateListener(::updateMainImageAlpha)
    }

    private val previousFadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        interpolator = AccelerateInterpolator()
        duration = 700
        addUpdateListener(::updatePreviousImageAlpha)
    }

    init {
        mainImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
            id = R.id.main_image
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        previousImageView = TopCropImageView(context, attrs, defStyleAttr).apply {
            id = R.id.previous_image
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        // Order matters: the previous view is added last, so it draws above the main view and
        // covers it until it fades out.
        addView(mainImageView)
        addView(previousImageView)
    }

    private fun updateMainImageAlpha(animation: ValueAnimator) {
        mainImageView.alpha = animation.animatedValue as Float
    }

    private fun updatePreviousImageAlpha(animation: ValueAnimator) {
        previousImageView.alpha = animation.animatedValue as Float
    }

    fun setThemeBackground(drawable: Drawable?, needAnimation: Boolean) {
        // A cancelled ValueAnimator keeps its last value, so the alphas set below are what give
        // each call a known starting point.
        cancelAnimations()
        // Before the first call the main view has no drawable, so the fade then starts from an
        // empty upper layer.
        previousImageView.setImageDrawable(mainImageView.drawable)
        // Without animation the old layer is hidden and the new image is shown at full alpha
        // immediately.
        previousImageView.alpha = if (needAnimation) {
            1f
        } else {
            0f
        }
        mainImageView.alpha = if (needAnimation) {
            0f
        } else {
            1f
        }
        mainImageView.setImageDrawable(drawable)
        if (needAnimation) {
            previousFadeAnimator.start()
            mainFadeAnimator.start()
        }
    }

    fun cancelAnimations() {
        previousFadeAnimator.cancel()
        mainFadeAnimator.cancel()
    }
}
