/*
 * Renders a CustomLabel into a view that holds a title TextView and an icon ImageView, then wires
 * the view's click to the configured action callback. Colors, sizes, text appearance and the
 * callback live in mutable fields that setCustomLabel reads at call time, so the setters should
 * run before it. The icon is loaded in a cancellable coroutine on the main dispatcher.
 */
package ru.pelraro.remotelayout.presentation.delegate.customLabel

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.customLabel.CustomLabel
import ru.pelraro.remotelayout.utils.ImageLoader

class CustomLabelDelegateImpl(
    private val imageLoader: ImageLoader,
    private val customButtonView: View,
    private var colors: CustomLabelDelegate.Colors? = null,
    private var sizes: CustomLabelDelegate.Sizes? = null,
    private var actionCallback: ((Action) -> Unit)? = null,
    private var textAppearance: Int? = null

) : CustomLabelDelegate{

    /**
     * The main dispatcher makes the loaded drawable get assigned on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds the latest icon load so that a repeated setCustomLabel can cancel it.
     */
    private var imageJob: Job? = null

    override fun setTextAppearance(appearance: Int) {
        textAppearance = appearance
    }

    override fun setCustomLabel(customLabel: CustomLabel) {
        customButtonView.findViewById<TextView>(R.id.title)?.let { textView ->
            val title = customLabel.title.orEmpty()
            val subtitle = customLabel.subtitle.orEmpty()
            // Joins title and subtitle with one space. For example, "Pay" and "now" give "Pay
            // now", and when both are null the text is a lone space.
            val text = buildString {
                append(title)
                append(' ')
                append(subtitle)
            }

            val spannable = SpannableString(text)
            // The appearance is applied before the text is set, and span colors still override its
            // text color over the ranges they cover.
            textAppearance?.let {
                textView.setTextAppearance(it)
            }

            // The title color covers 0 until title.length and the subtext color covers the rest,
            // including the separating space. For "Pay now" these ranges are 0..3 and 3..7.
            colors?.let {
                spannable.setSpan(
                    ForegroundColorSpan(it.text),
                    0,
                    title.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(it.subtext),
                    title.length,
                    text.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = spannable

        }
        val imageView = customButtonView.findViewById<ImageView>(R.id.icon)
        imageView?.let {
            // Cancelling the earlier load keeps an older, slower request from overwriting the icon
            // of the new label.
            imageJob?.cancel()
            imageJob = scope.launch {
                imageView.setImageDrawable(
                    imageLoader.loadImage(
                        imageView.context,
                        customLabel.imagePath,
                        colors?.icon,
                        sizes?.icon
                    )
                )
            }
        }
        // Replaces any earlier listener. actionCallback is read at click time, so a callback set
        // after this call is still used, and a label without an action does nothing on click.
        customButtonView.setOnClickListener {
            customLabel.action?.let { action ->
                actionCallback?.invoke(action)
            }
        }
    }

    override fun setOnActionSent(onActionSent: (Action) -> Unit) {
        actionCallback = onActionSent
    }

    override fun setSizes(sizes: CustomLabelDelegate.Sizes) {
        this.sizes = sizes
    }
}
