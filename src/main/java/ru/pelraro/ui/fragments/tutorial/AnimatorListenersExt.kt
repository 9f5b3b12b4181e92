package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs [animationEnd] each time the animator ends (also after a cancel, as Animator reports it).
 */
fun Animator.addEndListener(animationEnd: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animationEnd()
        }
    })
}

/**
 * Runs [animationStart] each time the animator starts.
 */
fun Animator.addStartListener(animationStart: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            animationStart()
        }
    })
}
