/*
 * Carries what a confirmation sheet shows and the listeners its buttons call. Instances come only
 * from the nested Builder, because the constructor is private. Every field is optional and stays
 * null unless a setter fills it.
 */
package com.vk.superapp.bridges.dto

import androidx.annotation.DrawableRes

/** A confirmation sheet a mini app asks the host to show: icon, texts, two buttons and cancel. */
class WebAppBottomSheetData private constructor(
    @DrawableRes val icon: Int?,
    val title: String?,
    val message: String?,
    val positiveTitle: String?,
    val positiveListener: OnButtonClickedListener?,
    val negativeTitle: String?,
    val negativeListener: OnButtonClickedListener?,
    val cancelListener: OnCancelListener?,
) {

    /**
     * A fun interface, so a Kotlin lambda can stand for a button's action.
     */
    fun interface OnButtonClickedListener {
        fun onClicked()
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

    /** One listener for the whole sheet. */
    interface OnClickListener {
        fun onPositive()
        fun onNegative()
        fun onCancel()
    }

    /**
     * Each setter returns this for chaining. build copies the current values, so setter calls made
     * after build don't change a sheet already built.
     */
    class Builder {
        private var icon: Int? = null
        private var title: String? = null
        private var message: String? = null
        private var positiveTitle: String? = null
        private var positiveListener: OnButtonClickedListener? = null
        private var negativeTitle: String? = null
        private var negativeListener: OnButtonClickedListener? = null
        private var cancelListener: OnCancelListener? = null

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }
        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String) = apply { this.message = message }
        fun setPositiveButton(title: String, listener: OnButtonClickedListener) =
            apply { positiveTitle = title; positiveListener = listener }
        fun setNegativeButton(title: String, listener: OnButtonClickedListener) =
            apply { negativeTitle = title; negativeListener = listener }
        fun setOnCancelListener(listener: OnCancelListener) = apply { cancelListener = listener }

        /** Routes all three answers to [listener]. */
        fun setOnClickListener(listener: OnClickListener) = apply {
            // Overwrites any listeners set before, and a later setPositiveButton,
            // setNegativeButton or setOnCancelListener overwrites these in turn: the last call
            // wins. Titles are untouched, so buttons still need their titles set.
            positiveListener = OnButtonClickedListener { listener.onPositive() }
            negativeListener = OnButtonClickedListener { listener.onNegative() }
            cancelListener = OnCancelListener { listener.onCancel() }
        }

        /**
         * May be called more than once; each call makes a new sheet from the values held at that
         * moment.
         */
        fun build() = WebAppBottomSheetData(
            icon, title, message, positiveTitle, positiveListener, negativeTitle, negativeListener, cancelListener
        )
    }
}
