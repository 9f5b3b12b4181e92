/*
 * Declares a delegate that renders a CustomLabel into an existing view and passes the label's
 * action to the inherited callback. The nested Factory wraps a given view in a
 * CustomLabelDelegateImpl. Text appearance and sizes are configured afterwards through the
 * setters. They must be set before setCustomLabel, because the implementation reads them only when
 * it renders.
 */
package ru.pelraro.remotelayout.presentation.delegate.customLabel

import android.view.View
import androidx.annotation.StyleRes
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.customLabel.CustomLabel
import ru.pelraro.remotelayout.presentation.delegate.ActionCallback
import ru.pelraro.remotelayout.utils.ImageLoader

interface CustomLabelDelegate : ActionCallback {
    class Factory(private val imageLoader: ImageLoader) {
        private var colors: Colors? = null
        private var actionCallback : ((Action) -> Unit)? = null
        fun create(customButtonView: View): CustomLabelDelegate {
            return CustomLabelDelegateImpl(imageLoader, customButtonView, colors, actionCallback = actionCallback)
        }
    }

    fun setCustomLabel(customLabel: CustomLabel)

    data class Colors(
        val text: Int,
        val subtext: Int,
        val icon: Int
    )
    fun setTextAppearance(@StyleRes appearance: Int)
    fun setSizes(sizes: Sizes)
    data class Sizes(
        val icon: Int
    )
}
