/*
 * Builds a BottomBarAnimator for a view, attaches the optional frame and end listeners, and passes
 * the animator to a StateMachine that hide and show schedule on. Each layout change of the view
 * calls syncVisibility, except in the editor preview.
 */
package ru.pelraro.ui.bottombar

import android.view.View

class HideViewDelegate(view: View,
					   animatorUpdateListener: AnimatorUpdateListener? = null,
					   animationEndListener: AnimationEndListener? = null,
					   hideDirection: HideDirection? = HideDirection.DOWN) {
    private val stateMachine: StateMachine
    fun hide() {
        stateMachine.scheduleHide()
    }

    fun show() {
        stateMachine.scheduleShow()
    }

    init {
        val animator = BottomBarAnimator(view, hideDirection)
        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener)
        }
        if (animationEndListener != null) {
            animator.addEndListener(animationEndListener)
        }
        stateMachine = StateMachine(animator)
        // Layout positions change what an animation must move, so state is synced after each pass.
        view.addOnLayoutChangeListener { v: View, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
            if (!v.isInEditMode) {
                stateMachine.syncVisibility()
            }
        }
    }
}
