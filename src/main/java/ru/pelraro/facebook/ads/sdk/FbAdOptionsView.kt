package ru.pelraro.facebook.ads.sdk

import android.content.Context
import android.view.View

/**
 * Callers work with this interface instead of the SDK widget. getView supplies the Android view to
 * place in a layout, and the setters style its icons.
 */
interface FbAdOptionsView {
    /**
     * The context used to construct this view.
     *
     * @return The construction context.
     */
    fun getContext(): Context

    /**
     * The Android view of this widget.
     *
     * @return The Android view.
     */
    fun getView(): View

    /**
     * Set the size of AdOptionsView icons in dip value.
     *
     * @param iconSizeDp The size of icon in dip value.
     */
    fun setIconSizeDp(iconSizeDp: Int)

    /**
     * Set the color of AdOptionsView icons.
     *
     * @param color The color used to paint AdOptionsView icons.
     */
    fun setIconColor(color: Int)

    /**
     * Set to use single icon for AdOptionsView.
     *
     * @param singleIcon true if using single ad icon for AdOptionsView, false
     *                   otherwise.
     */
    fun setSingleIcon(singleIcon: Boolean)

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }
}
