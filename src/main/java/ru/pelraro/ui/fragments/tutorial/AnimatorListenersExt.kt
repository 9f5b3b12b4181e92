package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import android.view.ViewPropertyAnimator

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

/**
 * Adds one listener that forwards each animator event to the matching callback; callbacks left
 * out do nothing.
 */
fun Animator.addListener(
    onStart: (Animator) -> Unit = {},
    onEnd: (Animator) -> Unit = {},
    onCancel: (Animator) -> Unit = {},
    onRepeat: (Animator) -> Unit = {}
): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = onStart(animation)
        override fun onAnimationEnd(animation: Animator) = onEnd(animation)
        override fun onAnimationCancel(animation: Animator) = onCancel(animation)
        override fun onAnimationRepeat(animation: Animator) = onRepeat(animation)
    }
    addListener(listener)
    return listener
}

/**
 * The same as [addListener] for callbacks that do not need the animator.
 */
fun Animator.addAnimatorListener(
    onStart: () -> Unit = {},
    onEnd: () -> Unit = {},
    onCancel: () -> Unit = {},
    onRepeat: () -> Unit = {}
): Animator.AnimatorListener = addListener(
    onStart = { onStart() },
    onEnd = { onEnd() },
    onCancel = { onCancel() },
    onRepeat = { onRepeat() }
)

/**
 * Sets the view animator's listener (replacing an earlier one) and returns the animator for
 * chaining.
 */
fun ViewPropertyAnimator.addViewAnimatorListener(
    onStart: () -> Unit = {},
    onEnd: () -> Unit = {},
    onCancel: () -> Unit = {},
    onRepeat: () -> Unit = {}
): ViewPropertyAnimator = setListener(object : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = onStart()
    override fun onAnimationEnd(animation: Animator) = onEnd()
    override fun onAnimationCancel(animation: Animator) = onCancel()
    override fun onAnimationRepeat(animation: Animator) = onRepeat()
})
