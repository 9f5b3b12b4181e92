/*
 * Declares a delegate that renders a CustomButton into a view and reports the button's action
 * through the inherited callback. It also declares the color and size types used for styling. The
 * nested Factory builds a CustomButtonDelegateImpl from its stored styling, and setImageLoader
 * must be called before create.
 */
package ru.pelraro.remotelayout.presentation.delegate.custombutton

import android.view.View
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.button.CustomButton
import ru.pelraro.remotelayout.presentation.Paddings
import ru.pelraro.remotelayout.presentation.delegate.ActionCallback
import ru.pelraro.remotelayout.utils.ImageLoader

interface CustomButtonDelegate : ActionCallback {
    class Factory {
        /**
         * Because this is lateinit, create throws UninitializedPropertyAccessException if
         * setImageLoader was not called first.
         */
        private lateinit var imageLoader: ImageLoader

        /**
         * Returns the same Factory so that calls can be chained.
         */
        fun setImageLoader(imageLoader: ImageLoader): Factory = apply { this.imageLoader = imageLoader }
        private var colors: Colors? = null
        private var sizes: Sizes? = null
        private var paddings: Paddings? = null
        private var actionCallback: ((Action) -> Unit)? = null
        fun create(customButtonView: View): CustomButtonDelegate {
            return CustomButtonDelegateImpl(imageLoader, customButtonView, colors, sizes, paddings, actionCallback)
        }
    }

    fun setCustomButton(customButton: CustomButton)

    class Colors(
        val text: Int,
        val icon: Int
    )

    fun setPaddings(paddings: Paddings)

    fun setSizes(sizes: Sizes)

    class Sizes(
        val text: Int,
        val icon: Int
    )
}
