/*
 * Closed base of the theme variants; it holds the optional background drawable that ThemeAnimator
 * sets on its image view.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

sealed class ThemeBean(
    val drawable: Drawable?
)
