package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs the given Runnable when the animation ends.
 */
class AnimateToolbarLayoutListener(private val runnable: Runnable) : AnimatorListenerAdapter() {
    /**
     * Also runs after a cancel, because a cancelled animation still ends.
     */
    override fun onAnimationEnd(animation: Animator) {
        runnable.run()
    }
}
