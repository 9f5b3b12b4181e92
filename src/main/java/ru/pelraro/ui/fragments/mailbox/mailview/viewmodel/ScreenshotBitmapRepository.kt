package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import android.graphics.Bitmap

interface ScreenshotBitmapRepository {
    /**
     * Suspending, so callers must invoke it from a coroutine.
     */
    suspend fun saveScreenshot(readMailScreenBitmap: Bitmap)
}
