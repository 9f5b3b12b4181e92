/*
 * Switches the left slot of a search field between a progress view and a search icon, either at
 * once or with a 300 ms scale-and-fade. The public methods check which animator is running, cancel
 * the opposite one and start the requested change. Each set's end listener clears its own field,
 * so a null field means no change of that kind is playing.
 */
package com.vk.internal.core.ui.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class SearchViewLoaderDelegate(
    internal val leftProgressView: View,
    internal val leftSearchIconView: View,
) {

    /**
     * Non-null only while the matching animated change plays; its end listener or a public method
     * clears it.
     */
    private var showProgressAnimator: Animator? = null
    private var hideProgressAnimator: Animator? = null

    private fun animateHideLeftProgress(animate: Boolean) {
        if (animate) {
            val scaleAnim = AnimatorSet()
            val progressScaleAnim = listOf(
                ObjectAnimator.ofFloat(leftProgressView, View.SCALE_X, 1f, 0.75f),
                ObjectAnimator.ofFloat(leftProgressView, View.SCALE_Y, 1f, 0.75f),
            )
            progressScaleAnim.forEach { it.duration = 300 }
            scaleAnim.playTogether(progressScaleAnim)
            // Only once the shrink ends does the progress view go GONE with alpha 1.
            scaleAnim.addListener(OnEndListener(HideLeftProgressAction(this)))

            // The icon fades in from transparent and is made VISIBLE when this fade starts,
            // because the reset below hides it.
            val rightIconHidingAnim = ObjectAnimator.ofFloat(leftSearchIconView, View.ALPHA, 0f, 1f).apply {
                addListener(OnStartListener(ShowLeftIconAction(this@SearchViewLoaderDelegate)))
                duration = 300
            }

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(rightIconHidingAnim, scaleAnim)
            animatorSet.interpolator = FastOutSlowInInterpolator()
            animatorSet.addListener(OnEndListener { hideProgressAnimator = null })
            // Resets to progress shown and icon GONE first, so the hide always plays from a
            // visible spinner.
            animateShowLeftProgress(animate = false)
            // A pivot at the top-left corner makes the 1 to 0.75 scale shrink toward that corner,
            // not the center.
            leftProgressView.pivotX = 0f
            leftProgressView.pivotY = 0f
            animatorSet.start()
            hideProgressAnimator = animatorSet
        } else {
            leftSearchIconView.visibility = View.VISIBLE
            leftProgressView.visibility = View.GONE
        }
    }

    private fun animateShowLeftProgress(animate: Boolean) {
        if (animate) {
            val scaleAnim = AnimatorSet()
            val progressScaleAnim = listOf(
                ObjectAnimator.ofFloat(leftProgressView, View.SCALE_X, 0.75f, 1f),
                ObjectAnimator.ofFloat(leftProgressView, View.SCALE_Y, 0.75f, 1f),
            )
            progressScaleAnim.forEach { it.duration = 300 }
            scaleAnim.playTogether(progressScaleAnim)

            // Fades from the icon's current alpha, so a show that cuts into a half-done hide goes
            // on from, say, 0.5 down to 0.
            val rightIconHidingAnim = ObjectAnimator.ofFloat(leftSearchIconView, View.ALPHA, leftSearchIconView.alpha, 0f).apply {
                // When the fade ends, the icon goes GONE with alpha 1, ready for the next fade-in.
                addListener(OnEndListener(HideLeftIconAction(this@SearchViewLoaderDelegate)))
                duration = 300
            }

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(rightIconHidingAnim, scaleAnim)
            animatorSet.interpolator = FastOutSlowInInterpolator()
            // The change starts 100 ms after the call and ends 400 ms after it.
            animatorSet.startDelay = 100
            animatorSet.addListener(OnEndListener { showProgressAnimator = null })
            // Resets to icon shown and progress GONE, then the progress is made visible below for
            // the grow-in.
            animateHideLeftProgress(animate = false)
            leftProgressView.pivotX = 0f
            leftProgressView.pivotY = 0f
            leftProgressView.visibility = View.VISIBLE
            animatorSet.start()
            showProgressAnimator = animatorSet
        } else {
            leftProgressView.visibility = View.VISIBLE
            leftSearchIconView.visibility = View.GONE
        }
    }

    /**
     * If a show is already running, an animated call lets it finish and a non-animated call
     * cancels it and jumps to the end state. A running hide is cancelled and reversed. Otherwise
     * the method acts only if the progress is not visible, so repeated calls do nothing.
     */
    fun showLeftIconProgress(animate: Boolean = true) {
        when {
            showProgressAnimator != null -> {
                if (!animate) {
                    showProgressAnimator?.cancel()
                    showProgressAnimator = null
                    animateShowLeftProgress(animate = false)
                }
            }
            hideProgressAnimator != null -> {
                hideProgressAnimator?.cancel()
                hideProgressAnimator = null
                animateShowLeftProgress(animate)
            }
            leftProgressView.visibility != View.VISIBLE -> animateShowLeftProgress(animate)
        }
    }

    /**
     * Mirrors showLeftIconProgress: it keeps a running hide, reverses a running show, and
     * otherwise acts only if the icon is not visible.
     */
    fun hideLeftIconProgress(animate: Boolean = true) {
        when {
            hideProgressAnimator != null -> {
                if (!animate) {
                    hideProgressAnimator?.cancel()
                    hideProgressAnimator = null
                    animateHideLeftProgress(animate = false)
                }
            }
            showProgressAnimator != null -> {
                showProgressAnimator?.cancel()
                showProgressAnimator = null
                animateHideLeftProgress(animate)
            }
            leftSearchIconView.visibility != View.VISIBLE -> animateHideLeftProgress(animate)
        }
    }

    /**
     * Runs the callback only from onAnimationEnd and ignores start, cancel and repeat.
     */
    private class OnEndListener(private val callback: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) = callback.invoke()
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * Runs the callback when the animation starts and ignores all other events.
     */
    private class OnStartListener(private val callback: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) = callback.invoke()
        override fun onAnimationEnd(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }
}
