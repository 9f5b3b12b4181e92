/*
 * Supplies the view measured during a pull and toggles extra scrolling.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.view.View

interface ExtraScrollDelegate {
    val scrollView: View?
    fun enableExtraScroll()
    fun disableExtraScroll()
}
