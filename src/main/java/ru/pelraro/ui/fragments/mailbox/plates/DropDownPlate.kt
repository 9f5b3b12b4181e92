/*
 * Expands and collapses a plate by animating the height of its root layout, while its text labels
 * slide and fade and an arrow turns. showContent and hideContent both go through animatePlate.
 * animatePlate ignores calls while isAnimating is set, starts a height Animation through
 * runPlateAnimation, toggles the hidden-content divider and animates the labels and the arrow in
 * parallel. When the height animation ends, the listener clears isAnimating and calls
 * onExpandFinished or onCollapseFinished, which subclasses may override. Subclasses supply the
 * labels to move and may change the collapsed height.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.my.mail.R

abstract class DropDownPlate(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
) : AbstractPlate(context, attrs, defStyleAttr) {

    /**
     * Default collapsed height in pixels, read once at construction; getCollapsedContentHeight
     * returns it unless a subclass overrides that method.
     */
    private val collapsedContentHeight: Int =
            resources.getDimensionPixelSize(R.dimen.mail_view_plate_main_content_height)
    /**
     * Set by animatePlate and cleared only in onAnimationEnd, so an expand or collapse requested
     * mid-animation is dropped rather than queued.
     */
    private var isAnimating = false

    private enum class AnimationDirection {
        EXPAND,
        COLLAPSE,
    }

    override fun hideContent() {
        animatePlate(AnimationDirection.COLLAPSE)
    }

    override fun showContent() {
        animatePlate(AnimationDirection.EXPAND)
    }

    abstract fun getTextLabelsForAnimation(): Array<View>
    protected open fun onExpandFinished() {}
    protected open fun onCollapseFinished() {}

    protected open fun getCollapsedContentHeight(): Int = collapsedContentHeight

    /**
     * Measures the root at its current width with unbounded height to learn the full content
     * height, then grows the layout from its current height to that value. For example, from 120
     * to 300 pixels, at time 0.5 the height is 120 + 180 × 0.5 = 210.
     */
    private fun getPlateExpansionAnimation(): Animation {
        // 1073741823 is the largest size a measure spec can hold
        getRootLayout().measure(MeasureSpec.makeMeasureSpec(getRootLayout().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1073741823, MeasureSpec.AT_MOST))
        val baseHeight = getRootLayout().height
        val measuredHeight = getRootLayout().measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the final frame the height becomes WRAP_CONTENT instead of the measured
                // pixels, so after the animation the layout follows its content rather than
                // staying fixed at the measured size.
                getRootLayout().layoutParams.height = if (interpolatedTime.toInt() >= 1) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    baseHeight + ((measuredHeight - baseHeight) * interpolatedTime).toInt()
                }
                getRootLayout().requestLayout()
            }
        }
    }

    /**
     * Reruns the expansion animation only when the plate already counts as expanded. It bypasses
     * animatePlate, so the isAnimating guard, the divider, the labels and the arrow are left
     * untouched.
     */
    protected fun expandIfPossible() {
        if (isExpanded()) {
            runPlateAnimation(getPlateExpansionAnimation(), AnimationDirection.EXPAND)
        }
    }

    protected open fun getPlateCollapsingAnimation(): Animation {
        // The start height is captured when the animation is created, and each frame shrinks
        // toward getCollapsedContentHeight. For example, from 300 to 120 pixels, at time 0.5 the
        // height is 300 − 90 = 210.
        val baseHeight = getRootLayout().measuredHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                getRootLayout().layoutParams.height =
                        baseHeight - (interpolatedTime * (baseHeight - getCollapsedContentHeight())).toInt()
                getRootLayout().requestLayout()
            }
        }
    }

    private fun runPlateAnimation(animation: Animation, animationDirection: AnimationDirection) {
        // 200 ms, the same duration animateTextLabels uses, so the height and the labels move
        // together.
        animation.duration = 200
        animation.interpolator = interpolator
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Cleared before the subclass hooks run, so a hook may start another expand or
                // collapse.
                isAnimating = false
                when (animationDirection) {
                    AnimationDirection.EXPAND -> onExpandFinished()
                    AnimationDirection.COLLAPSE -> onCollapseFinished()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(animation)
    }

    private fun animateTextLabels(YOffset: Float) {
        // A zero offset brings the labels back in place fully visible; any negative offset, as
        // used when collapsing, fades them out while they slide up.
        val alphaForAnimation = if (YOffset >= 0f) 1f else 0f
        getTextLabelsForAnimation().forEach {
            it.animate()
                    .translationY(YOffset)
                    .alpha(alphaForAnimation)
                    .setInterpolator(interpolator)
                    .setDuration(200)
        }
    }

    private fun animatePlate(type: AnimationDirection) {
        if (isAnimating) {
            return
        }
        isAnimating = true
        when (type) {
            AnimationDirection.EXPAND -> {
                runPlateAnimation(getPlateExpansionAnimation(), type)
                // The divider appears as soon as expanding starts, but disappears immediately when
                // collapsing, before the height has shrunk.
                getHiddenContentDivider().visibility = View.VISIBLE
                animateTextLabels(0f)
                animateArrow(-180f)
            }
            AnimationDirection.COLLAPSE -> {
                runPlateAnimation(getPlateCollapsingAnimation(), type)
                getHiddenContentDivider().visibility = View.GONE
                animateTextLabels(-1f * resources.getDimension(R.dimen.mail_view_plate_animation_offset_for_content))
                animateArrow(180f)
            }
        }
    }
}
