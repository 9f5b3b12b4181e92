/*
 * Animates the heights of a set of views between zero and a target by multiplying the target with
 * a fraction on every frame, running 1→0 for collapse and 0→1 for expand. collapse and expand
 * store the views, the child flag and, for expand only, the target height, then start one of two
 * prebuilt ValueAnimators. Both animators share one update handler that reads this stored state.
 * Starting a new call while one is running therefore also redirects any animation already in
 * progress.
 */
package ru.pelraro.uikit.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

/**
 * Анимация для эффекта сворачивания(разворачивания) определенной группы view
 *
 * При сворачивании views скрываются, их высота становится равной нулю
 *
 * При разворачивании их высота устанавливается равной toHeight, после чего view становится видимой
 **/
class VerticalCollapsingAnimator(animatorListener: Animator.AnimatorListener? = null, animDuration: Long = ANIM_DURATION_DEFAULT) {

    private val collapseAnimator: ValueAnimator
    private val expandAnimator: ValueAnimator
    /**
     * collapse never sets this value, so a collapse scales down from the last expand target.
     * Before any expand it is 0, and every frame hides the views.
     */
    private var toHeight: Int = 0
    private var animateChildren = false
    private var views: List<View> = emptyList()

    init {
        collapseAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { valueAnimator: ValueAnimator -> onAnimationUpdate(valueAnimator) }
            animatorListener?.let { addListener(animatorListener) }
            duration = animDuration
        }

        expandAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { valueAnimator: ValueAnimator -> onAnimationUpdate(valueAnimator) }
            animatorListener?.let { addListener(animatorListener) }
            duration = animDuration
        }
    }

    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val scaleFactor = valueAnimator.animatedValue as Float
        views.forEach {
            applyHeight(it, scaleFactor)
            // Only direct children are scaled, and only when the flag was passed. Each child gets
            // the same absolute height as its parent.
            if (animateChildren && it is ViewGroup) {
                (0 until it.childCount).forEach { i -> applyHeight(it.getChildAt(i), scaleFactor) }
            }
        }
    }

    private fun applyHeight(view: View, scaleFactor: Float) {
        val layoutParams = view.layoutParams
        val newHeight = scaleFactor * toHeight

        // Below one pixel the view is hidden instead of resized. For example, toHeight 200 at
        // fraction 0.004 gives 0.8 and the view becomes GONE, while fraction 0.5 gives a height of
        // 100.
        if (newHeight < 1) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            layoutParams.height = newHeight.roundToInt()
            view.layoutParams = layoutParams
        }
    }

    fun collapse(views: List<View>, collapseChildren: Boolean = false) {
        if (views.isNotEmpty()) {
            this.views = views
            animateChildren = collapseChildren
            collapseAnimator.start()
        }
    }

    fun expand(views: List<View>, toHeight: Int, expandChildren: Boolean = false) {
        if (views.isNotEmpty()) {
            this.toHeight = toHeight
            this.views = views
            animateChildren = expandChildren
            expandAnimator.start()
        }
    }

    companion object {
        private const val ANIM_DURATION_DEFAULT = 300L
    }
}
