/*
 * Adapts an Animator listener to four assignable lambdas, one for each animation event. Every
 * lambda must be assigned before its event fires, or the lateinit access throws.
 */
package ru.pelraro.search.common.extension

import android.animation.Animator

internal class AddActionsListener : Animator.AnimatorListener {
    lateinit var startAction: () -> Unit
    lateinit var endAction: () -> Unit
    lateinit var repeatAction: () -> Unit
    lateinit var cancelAction: () -> Unit

    override fun onAnimationStart(animator: Animator?) = startAction()

    override fun onAnimationEnd(animator: Animator?) = endAction()

    override fun onAnimationRepeat(animator: Animator?) = repeatAction()

    override fun onAnimationCancel(animator: Animator?) = cancelAction()
}
