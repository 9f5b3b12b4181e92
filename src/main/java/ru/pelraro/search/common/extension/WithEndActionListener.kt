/*
 * Runs endAction when an animation ends, after the base class detaches this listener.
 */
package ru.pelraro.search.common.extension

import android.animation.Animator

internal class WithEndActionListener : OneShotAnimatorListener() {
    lateinit var endAction: () -> Unit

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        endAction()
    }
}
