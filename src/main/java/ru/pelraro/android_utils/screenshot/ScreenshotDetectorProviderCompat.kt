package ru.pelraro.android_utils.screenshot

import androidx.activity.ComponentActivity
import ru.pelraro.android_utils.SdkUtils

/**
 * Chooses a detector by SDK level: the screen capture callback on API 34+, MediaStore path checks
 * on API 29+, and the DATA column below that.
 */
object ScreenshotDetectorProviderCompat {

    @JvmStatic
    fun create(
        activity: ComponentActivity,
        analytics: ScreenshotAnalytics
    ): ScreenshotDetector = when {
        // Analytics is not passed here, since this detector does not inspect image files.
        SdkUtils.isAtLeastApi34() -> UpsideDownCakeScreenshotDetector(activity)
        SdkUtils.isAtLeastApi29() -> QScreenshotDetector(activity, analytics)
        else -> UnderQScreenshotDetector(activity, analytics)
    }
}
