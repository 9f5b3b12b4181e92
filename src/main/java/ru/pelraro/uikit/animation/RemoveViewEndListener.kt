/*
 * Animator listener that removes view from group through RemoveViewAnimator once its animation
 * ends, which can also hide the emptied group.
 */
package ru.pelraro.uikit.animation

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

class RemoveViewEndListener : Animator.AnimatorListener {

    lateinit var animator: RemoveViewAnimator

    lateinit var group: ViewGroup
    lateinit var view: View

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Android also calls onAnimationEnd after a cancel, so the view is removed then too; animator,
     * group and view must be assigned by this point.
     */
    override fun onAnimationEnd(animation: Animator) {
        RemoveViewAnimator.removeView(animator, group, view)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
