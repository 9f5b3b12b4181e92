package ru.pelraro.android_utils.screenshot

/**
 * Receives a report when inspecting a changed image throws.
 */
interface ScreenshotAnalytics {

    fun recordScreenshot()
}
