package ru.pelraro.search.common.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Listener that detaches itself from the animator once the animation ends.
 */
internal abstract class OneShotAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Removing itself keeps a reused animator from calling this listener again and drops the
        // animator's reference to it.
        animation.removeListener(this)
    }
}
