package ru.pelraro.ui.swipesort

import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

/**
 * How a swipe started by the program runs: where the card goes, in how many milliseconds and with
 * which interpolator.
 */
data class SwipeAnimationSettings(
    val direction: Direction = Direction.Right,
    val duration: Int = 200,
    val interpolator: Interpolator = AccelerateInterpolator()
)
