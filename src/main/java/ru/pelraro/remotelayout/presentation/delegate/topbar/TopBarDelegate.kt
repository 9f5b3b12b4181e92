/*
 * Declares the top bar delegate contract as an ActionCallback, plus the colour set used to tint
 * its text, buttons, ripples and overflow icon.
 */
package ru.pelraro.remotelayout.presentation.delegate.topbar

import androidx.annotation.ColorInt
import ru.pelraro.remotelayout.presentation.delegate.ActionCallback

interface TopBarDelegate : ActionCallback {

    data class Colors(
        @ColorInt val text: Int,
        @ColorInt val subtext: Int,
        @ColorInt val navigationButton: Int,
        @ColorInt val ripple: Int,
        @ColorInt val overflowIcon: Int
    )
}
