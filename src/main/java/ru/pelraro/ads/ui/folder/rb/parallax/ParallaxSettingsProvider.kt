package ru.pelraro.ads.ui.folder.rb.parallax

/**
 * Sizes of the parallax banner on the current screen.
 */
interface ParallaxSettingsProvider {
    /** Height of one place of the banner, in px; [high] selects the scale of the compact layout. */
    fun getScale(high: Boolean): Int

    val isCompactLayout: Boolean
}
