/*
 * Chooses a light or dark text color for a background by computing the relative luminance of the
 * color and its contrast ratio against white.
 */
package ru.pelraro.ui.presentation

import android.graphics.Color

object RelativeLuminanceHelper {

    private val WHITE = Color.parseColor("#FFFFFF")

    /**
     * Takes a 0–255 channel; values up to 10 use the linear segment, others the power curve, e.g.
     * 128 gives about 0.216.
     */
    private fun linearizeChannel(color: Float): Double {
        val channel = (color / 255).toDouble()
        return if (channel <= 0.03928) channel / 12.92 else Math.pow(((channel + 0.055) / 1.055), 2.4)
    }

    private fun contrastRatio(colorA: Int, colorB: Int): Double {
        return (relativeLuminance(colorA) + 0.05) / (relativeLuminance(colorB) + 0.05)
    }

    // Picks the light color when the given color contrasts enough with white
    @JvmStatic
    fun chooseTextColor(color: Int, lightColor: Int, darkColor: Int): Int {
        // White has luminance 1, so the ratio is 1.05/(L+0.05) and exceeds 1.5 only when L is
        // below 0.65; black gives 21 and picks lightColor.
        return if (contrastRatio(WHITE, color) > 1.5) lightColor else darkColor
    }

    private fun relativeLuminance(buttonColor: Int): Double {
        val colors = arrayOf(Color.red(buttonColor).toFloat(), Color.green(buttonColor).toFloat(), Color.blue(buttonColor).toFloat())
        val list = buildList<Float> {
            colors.forEach {
                add(it / 255)
            }
        }

        val linearized = list.map {
            val color = it.toDouble()
            if (color <= 0.03928) color / 12.92 else Math.pow(((color + 0.055) / 1.055), 2.4)
        }
        return (0.2126 * linearizeChannel(colors[0])
                + 0.7152 * linearizeChannel(colors[1])
                + 0.0722 * linearizeChannel(colors[2]))
    }
}
