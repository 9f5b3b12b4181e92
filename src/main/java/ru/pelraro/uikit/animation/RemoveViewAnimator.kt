/*
 * Removes a child from its container and, when that leaves the container empty, sets the container
 * to GONE so it takes no layout space. Removal is reached through the companion's removeView,
 * which the animation end listener calls.
 */
package ru.pelraro.uikit.animation

import android.view.View
import android.view.ViewGroup

class RemoveViewAnimator {

    data class Config(
        val alphaDuration: Long = ALPHA_DURATION_DEFAULT,
        val collapseDuration: Long = COLLAPSE_DURATION_DEFAULT,
        val animListeners: List<AnimatorListenerDecorator> = ArrayList(),
        val alphaAnimateChildViews: Boolean = false
    )

    private fun removeAndHideIfEmpty(container: ViewGroup, view: View) {
        container.removeView(view)
        /**
         * This check runs after removal, so removing the last child is what hides the container.
         */
        if(container.childCount == 0) {
            container.visibility = View.GONE
        }
    }

    companion object {
        private const val ALPHA_DURATION_DEFAULT = 300L
        private const val COLLAPSE_DURATION_DEFAULT = 300L

        fun removeView(
            animator: RemoveViewAnimator,
            group: ViewGroup,
            view: View
        ) {
            animator.removeAndHideIfEmpty(group, view)
        }
    }
}
