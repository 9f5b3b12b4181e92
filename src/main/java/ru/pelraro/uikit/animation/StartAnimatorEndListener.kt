/*
 * Chains animations: when the animation it listens to ends, it starts valueAnimator, which must be
 * assigned before that happens.
 */
package ru.pelraro.uikit.animation

import android.animation.Animator
import android.animation.ValueAnimator

class StartAnimatorEndListener : Animator.AnimatorListener {

    lateinit var valueAnimator: ValueAnimator

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        valueAnimator.start()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
