package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.view.View
import android.view.ViewPropertyAnimator

/**
 * This class introduces a state machine for contradictory animations
 * It grants that animation of view will always complete in state we initially wanted
 * If view was visible and now should be hidden but still is shown then hiding animation will be launched
 */
internal class AnimationWrapper(private val view: View) {
    private var fadeInAnimator: ViewPropertyAnimator? = null
    private var fadeOutAnimator: ViewPropertyAnimator? = null

    fun fadeIn() {
        // Acts only when no fade-in is running and the view is hidden or still fading out; a
        // running fade-out is cancelled first.
        if (fadeInAnimator == null && (view.visibility != View.VISIBLE || fadeOutAnimator != null)) {
            fadeOutAnimator?.cancel()
            fadeOutAnimator = null
            fadeInAnimator = view.fadeIn {
                fadeInAnimator = null
            }
        }
    }

    fun fadeOut() {
        // Mirror of fadeIn: skipped while already fading out, or when the view is hidden with no
        // fade-in running.
        if (fadeOutAnimator == null && (view.visibility == View.VISIBLE || fadeInAnimator != null)) {
            fadeInAnimator?.cancel()
            fadeInAnimator = null
            fadeOutAnimator = view.fadeOut {
                fadeOutAnimator = null
            }
        }
    }
}
