/*
 * Shows PIN progress as a row of dots, filling or clearing one at a time with a short animation
 * and marking each dot's tag as checked or not_checked. An internal counter marks how many dots
 * are filled. addDot, removeDot and restoreDots must all go through it for the animation and tags
 * to stay in step.
 */
package ru.pelraro.pin

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView

/**
 * Dots view container
 */
internal class PinDots(parent: View, dotId: IntArray) {

    private val dots: Array<ImageView> = dotId.map { parent.findViewById<ImageView>(it) }.toTypedArray()
    private var enteredDotCount = 0

    /**
     * Ignored once every dot is filled, so extra digits cannot overrun the array.
     */
    fun addDot() {
        if (enteredDotCount < dots.size) {
            val drawable = dots[enteredDotCount].drawable.toTransitionDrawable()
            drawable.startTransition(DOT_ANIMATION_DURATION)
            setDotTag(enteredDotCount++, DOT_CHECKED_TAG)
        }
    }

    fun removeDot() {
        if (enteredDotCount > 0) {
            // Pre-decrement selects the last filled dot, e.g. a count of 2 clears dots[1] and
            // leaves 1.
            val drawable = dots[--enteredDotCount].drawable.toTransitionDrawable()
            drawable.reverseTransition(DOT_ANIMATION_DURATION)
            setDotTag(enteredDotCount, DOT_NOT_CHECKED_TAG)
        }
    }

    /**
     * Expects count to be at most the number of dots, or indexing fails. Dots past count keep
     * their current state.
     */
    fun restoreDots(count: Int) {
        enteredDotCount = count
        for (i in 0 until count) {
            val drawable = dots[i].drawable.toTransitionDrawable()
            // A zero duration jumps straight to the filled state, with no animation on restore.
            drawable.startTransition(0)
            setDotTag(i, DOT_CHECKED_TAG)
        }
    }

    /**
     * Each dot's drawable must be a TransitionDrawable, or the cast throws ClassCastException.
     */
    private fun Drawable.toTransitionDrawable(): TransitionDrawable {
        return this as TransitionDrawable
    }

    private fun setDotTag(i: Int, tag: String) {
        dots[i].tag = tag
    }

    companion object {
        private const val DOT_ANIMATION_DURATION = 100

        private const val DOT_CHECKED_TAG = "checked"
        private const val DOT_NOT_CHECKED_TAG = "not_checked"
    }
}
