/*
 * Groups top, middle and bottom color resource IDs; the companion object is the default set.
 */
package ru.pelraro.uikit.drawable

import ru.pelraro.uikit.R

open class BackgroundTheme(
    val top: Int,
    val middle: Int,
    val bottom: Int
) {
    companion object : BackgroundTheme(
        R.color.default_top_gradient,
        R.color.default_middle_gradient,
        R.color.default_bottom_gradient
    )
}
