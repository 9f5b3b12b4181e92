/*
 * Linear interpolation of floats and ARGB colors, with range variants that hold the end values
 * outside a fraction window and rescale the fraction inside it.
 */
package ru.pelraro.utils

import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * For example, lerp(10, 20, 0.25) gives 12.5; fractions outside 0..1 extrapolate beyond the two
 * values.
 */
fun lerp(startValue: Float, endValue: Float, fraction: Float): Float {
    return startValue + fraction * (endValue - startValue)
}

/**
 * Example: with start 0, end 100 and a window of 0.2..0.6, a fraction of 0.4 rescales to 0.5 and
 * yields 50, while a fraction of 0.1 yields 0.
 */
fun interpolateInRange(startValue: Float, endValue: Float, startFraction: Float, endFraction: Float, fraction: Float): Float {
    return when {
        fraction < startFraction -> startValue
        fraction > endFraction -> endValue
        else -> lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction))
    }
}

fun argbEvaluate(startColor: Int, endColor: Int, fraction: Float): Int {
    return ArgbEvaluatorCompat.getInstance()
        .evaluate(fraction, startColor, endColor)
        .toInt()
}

/**
 * Uses the same window mapping as interpolateInRange, but blends the rescaled fraction across each
 * ARGB channel.
 */
fun argbInRange(startColor: Int, endColor: Int, startFraction: Float, endFraction: Float, fraction: Float): Int {
    return when {
        fraction < startFraction -> startColor
        fraction > endFraction -> endColor
        else -> argbEvaluate(startColor, endColor, (fraction - startFraction) / (endFraction - startFraction))
    }
}
