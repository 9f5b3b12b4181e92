/*
 * Fills the inflated empty-state layout. The primary text is always set, while the secondary text
 * and the action button are shown only when their text is non-null and hidden otherwise. The
 * animation view is looked up as optional, so with a layout that lacks it, bind simply skips the
 * picture.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.my.mail.R

class AnimationViewHolder(view: ViewGroup) : EmptyStateViewProvider.Holder {

    override val container: ViewGroup = view
    private val primaryTextView: TextView = view.findViewById(R.id.primary_text)
    private val secondaryTextView: TextView = view.findViewById(R.id.secondary_text)
    private val animationView: LottieAnimationView? = view.findViewById(R.id.animation)
    override val actionButton: Button = view.findViewById(R.id.action_button)

    override fun bind(picture: Picture, primaryText: String, secondaryText: String?,
                      actionText: String?, actionListener: (() -> Unit)?) {
        primaryTextView.run {
            text = primaryText
        }
        secondaryText?.let { givenSPText ->
            secondaryTextView.run {
                text = givenSPText
                visibility = View.VISIBLE
            }
        } ?: secondaryTextView.run { visibility = View.GONE }
        animationView?.let { view ->
            picture.applyTo(view)
        }
        // The click listener is attached only when action text exists. A null listener still
        // leaves a visible button whose clicks do nothing.
        actionText?.let { actText ->
            actionButton.run {
                visibility = View.VISIBLE
                text = actText
                setOnClickListener { actionListener?.invoke() }
            }
        } ?: actionButton.run { visibility = View.GONE }
    }
}
