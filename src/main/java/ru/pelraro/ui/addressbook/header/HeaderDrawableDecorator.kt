/*
 * Contract for supplying a per-position header key and the drawable shown as that header.
 */
package ru.pelraro.ui.addressbook.header

import android.graphics.drawable.Drawable

interface HeaderDrawableDecorator {
    fun getHeaderKey(position: Int): Int

    fun getHeaderDrawable(position: Int): Drawable
}
