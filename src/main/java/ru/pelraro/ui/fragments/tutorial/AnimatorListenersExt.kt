package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

/**
 * Runs [animationEnd] each time the animator ends (also after a cancel, as Animator reports it).
 */
fun Animator.addEndListener(animationEnd: () -> Unit) {
    doOnEnd { animationEnd() }
}

/**
 * Runs [animationStart] each time the animator starts.
 */
fun Animator.addStartListener(animationStart: () -> Unit) {
    doOnStart { animationStart() }
}
