/*
 * Fade helpers for views built on ViewPropertyAnimator, each returning the animator so callers can
 * chain or cancel it. fadeIn forces the view to transparent and visible, then animates alpha to 1;
 * fadeOut animates to 0 with deceleration and hides the view with GONE at the end. Both default to
 * 200 ms and run an optional callback when the animation ends.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator

private const val FADE_ANIMATION_DURATION = 200L

internal fun View.fadeIn(duration: Long = FADE_ANIMATION_DURATION, endAction: (() -> Unit)? = null): ViewPropertyAnimator = apply {
    // Starting from 0 means a view that is already visible flashes to transparent before fading
    // back in.
    alpha = 0f
    visibility = View.VISIBLE
}.animate()
    .alpha(1f)
    .setDuration(duration)
    .setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            endAction?.invoke()
        }
    })

internal fun View.fadeOut(duration: Long = FADE_ANIMATION_DURATION, endAction: (() -> Unit)? = null): ViewPropertyAnimator =
    animate()
        .alpha(0f)
        .setDuration(duration)
        .setInterpolator(DecelerateInterpolator())
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // GONE also frees layout space and stops touches; fadeIn sets VISIBLE again.
                visibility = View.GONE
                endAction?.invoke()
            }
        })
