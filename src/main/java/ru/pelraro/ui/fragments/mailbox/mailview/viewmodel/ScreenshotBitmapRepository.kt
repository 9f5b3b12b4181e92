/*
 * A suspending contract for saving a bitmap to a temporary file; callers must handle a null
 * result.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import android.graphics.Bitmap
import java.io.File

interface ScreenshotBitmapRepository {
    suspend fun saveBitmapToTempFile(readMailScreenBitmap: Bitmap): File?
}
