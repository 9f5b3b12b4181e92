/*
 * Custom item animator for the swipe-sort list that replaces only the add animation with a
 * fade-in. An added item's view starts fully transparent and fades to opaque over ADD_DURATION
 * milliseconds. Remove, move and change animations keep DefaultItemAnimator behaviour. The
 * listener reports start and end back to RecyclerView so it can track when the add is done.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class ItemAnimator : DefaultItemAnimator() {
    private fun animateAddWithAlpha(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.alpha = 0f
        view.animate().alpha(1f)
                .setDuration(Companion.ADD_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        dispatchAddStarting(holder)
                    }

                    // Alpha is forced to 1 at the end so the view stays opaque even if the
                    // animation ended early.
                    override fun onAnimationEnd(animation: Animator) {
                        dispatchAddFinished(holder)
                        view.alpha = 1f
                        dispatchAnimationFinished(holder)
                    }
                })
                .start()
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        return animateAddWithAlpha(holder)
    }

    companion object {
        /**
         * Fade-in length in milliseconds, 400.
         */
        @JvmStatic
        private val ADD_DURATION: Long = 400
    }
}
