/*
 * Lifecycle hooks for views appended at the end of a list. Only onViewDetached and cancelAnimation
 * have behaviour; the other hooks are no-ops, and implementations supply the fade timing.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

interface KeepAppendingDelegate {
    fun onAttachedToRecycler(recyclerView: RecyclerView) {
    }

    fun onViewDetached(view: View) {
        // A view that is already visible is left untouched. A GONE or INVISIBLE one is made
        // visible at zero alpha, then faded to full after getStartDelay over getFadeDuration with
        // an accelerating curve.
        if (view.isVisible) {
            return
        }
        view.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(getFadeDuration())
                .setStartDelay(getStartDelay())
                .setInterpolator(AccelerateInterpolator())
                .start()
        }
    }

    fun onReset() {
    }

    fun cancelAnimation(view: View) {
        view.clearAnimation()
    }

    fun onAnimationPrepared(view: View) {
    }

    fun onAnimationStarted(view: View) {
    }

    fun onAnimationCleared(view: View) {
    }

    fun onItemBound(holder: RecyclerView.ViewHolder, position: Int) {
    }

    fun getFadeDuration(): Long

    fun getStartDelay(): Long
}
