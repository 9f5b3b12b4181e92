/*
 * Renders a CustomButton by filling the text_view_custom_button TextView with the title, color,
 * pixel text size, margins and a loaded background image, then wires the click to the action
 * callback. All styling comes from mutable fields read at setCustomButton time, so the setters
 * affect only later calls.
 */
package ru.pelraro.remotelayout.presentation.delegate.custombutton

import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.button.CustomButton
import ru.pelraro.remotelayout.presentation.Paddings
import ru.pelraro.remotelayout.utils.ImageLoader

class CustomButtonDelegateImpl(
    private val imageLoader: ImageLoader,
    private val customButtonView: View,
    private var colors: CustomButtonDelegate.Colors?,
    private var sizes: CustomButtonDelegate.Sizes?,
    private var paddings: Paddings?,
    private var actionCallback: ((Action) -> Unit)?
) : CustomButtonDelegate {

    private val scope = CoroutineScope(Dispatchers.Main)
    private var imageJob: Job? = null

    override fun setCustomButton(customButton: CustomButton) {
        customButtonView.findViewById<TextView>(R.id.text_view_custom_button)?.let {
            it.text = customButton.title
            colors?.let { colors ->
                it.setTextColor(colors.text)
            }
            // The size is taken as raw pixels, not sp, so a value of 42 renders at 42px whatever
            // the font scale.
            sizes?.let { sizes ->
                it.setTextSize(COMPLEX_UNIT_PX, sizes.text.toFloat())
            }
            paddings?.let { paddings ->
                val layoutParams = (it.layoutParams as FrameLayout.LayoutParams)
                layoutParams.setMargins(
                    paddings.left,
                    paddings.top,
                    paddings.right,
                    paddings.bottom
                )
            }
            // The load sits inside the TextView lookup, so nothing loads when that view is
            // missing. Cancelling the previous job keeps a stale image from replacing the newer
            // one.
            imageJob?.cancel()
            imageJob = scope.launch {
                it.background = imageLoader.loadImage(
                    it.context,
                    customButton.imagePath,
                    colors?.icon,
                    sizes?.icon
                )
            }
        }
        // Each call replaces the listener. The callback is looked up at click time, and nothing
        // happens when the button has no action.
        customButtonView.setOnClickListener {
            customButton.action?.let { action ->
                actionCallback?.invoke(action)
            }
        }
    }

    override fun setPaddings(paddings: Paddings) {
        this.paddings = paddings
    }

    override fun setOnActionSent(onActionSent: (Action) -> Unit) {
        actionCallback = onActionSent
    }

    override fun setSizes(sizes: CustomButtonDelegate.Sizes) {
        this.sizes = sizes
    }
}
