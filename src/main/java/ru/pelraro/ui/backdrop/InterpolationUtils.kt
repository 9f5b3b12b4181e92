/*
 * Linear interpolation helpers for numbers and colors.
 */
package ru.pelraro.ui.backdrop

import com.google.android.material.animation.ArgbEvaluatorCompat

/**
 * The result is not clamped. lerp(10, 20, 0.5) is 15, and a fraction of 1.5 gives 25.
 */
inline fun lerp(startValue: Float, endValue: Float, fraction: Float): Float {
    return startValue + fraction * (endValue - startValue)
}

/**
 * Maps the fraction within the window from startFraction to endFraction onto the values and holds
 * the end values outside it. With a window of 0.2 to 0.6, a fraction of 0.4 gives the midpoint.
 */
inline fun lerpClamped(
    startValue: Float,
    endValue: Float,
    startFraction: Float,
    endFraction: Float,
    fraction: Float
): Float {
    return when {
        fraction < startFraction -> startValue
        fraction > endFraction -> endValue
        else -> {
            lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction))
        }
    }
}

/**
 * Blends the colors per channel with ArgbEvaluatorCompat, so a fraction of 0 returns startColor.
 */
inline fun argbLerp(startColor: Int, endColor: Int, fraction: Float): Int {
    return ArgbEvaluatorCompat.getInstance().evaluate(fraction, startColor, endColor).toInt()
}
