/*
 * Detects screenshots on API 29+ by reading the display name and relative path of the changed
 * image. A row counts as a screenshot when either value contains "screenshot", ignoring case.
 */
package ru.pelraro.android_utils.screenshot

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
class QScreenshotDetector(
    activity: ComponentActivity,
    analytics: ScreenshotAnalytics
) : LegacyScreenshotDetector(activity, analytics) {

    /**
     * A null cursor means no match and no callback.
     */
    override fun onScreenshotDetected(uri: Uri, onScreenshotDetect: () -> Unit) {
        activity.contentResolver.query(
            uri,
            arrayOf(
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.RELATIVE_PATH
            ),
            null,
            null,
            null,
        )?.use { cursor ->
            val relativePathIndex =
                cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
            val titleIndex =
                cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            // The callback fires once per matching row, so several matching rows notify listeners
            // several times.
            while (cursor.moveToNext()) {
                val title = cursor.getString(titleIndex)
                val relativePath = cursor.getString(relativePathIndex)

                // For example, a relative path of "Pictures/Screenshots/" matches even when the
                // file name does not.
                if (title.contains("screenshot", true) ||
                    relativePath.contains("screenshot", true)
                ) {
                    onScreenshotDetect()
                }
            }
        }
    }
}
