package ru.pelraro.android_utils.screenshot

/**
 * Lets callers register listeners that are notified whenever a screenshot is detected.
 */
interface ScreenshotDetector {

    fun addOnScreenshotTakeListener(observer: OnScreenshotTakeListener)

    fun interface OnScreenshotTakeListener {

        fun onScreenshotTaken()
    }
}
