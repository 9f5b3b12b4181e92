/*
 * Base for a collapsible mail plate view built on FrameLayout. Subclasses supply the root layout,
 * arrow and divider views and decide how content is shown, hidden and reported as expanded. The
 * base adds a shared arrow rotation animation and a helper that shortens amount strings. One
 * interpolator instance is shared by all animations of a plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

abstract class AbstractPlate(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Cap on the number of characters truncate keeps before adding the ellipsis.
         */
        private const val MAX_AMOUNT_LENGTH = 10
    }
    abstract fun getRootLayout(): ViewGroup
    abstract fun getArrowView(): View
    abstract fun getHiddenContentDivider(): View
    protected val interpolator = FastOutSlowInInterpolator()

    abstract fun isExpanded(): Boolean

    abstract fun showContent()

    abstract fun hideContent()

    /**
     * The rotation is relative, so two calls of 180 degrees bring the arrow back to where it
     * started. The 200 ms animation uses the shared interpolator, and the optional callback runs
     * only when the animation ends, not when it is cancelled.
     */
    protected fun animateArrow(degrees: Float, onAnimationEnd: (() -> Unit)? = null) {
        getArrowView().animate()
                .rotationBy(degrees)
                .setListener(object: Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                .setInterpolator(interpolator)
                .setDuration(200)
    }

    // Long amounts are cut to a fixed length and end with an ellipsis
    protected fun truncate(amount: String): String {
        if (amount.length <= MAX_AMOUNT_LENGTH) {
            return amount
        }
        // Example: "12345678901" has 11 characters, so it becomes "1234567890…" with the first 10
        // kept.
        return "${amount.substring(0, MAX_AMOUNT_LENGTH)}\u2026"
    }
}
