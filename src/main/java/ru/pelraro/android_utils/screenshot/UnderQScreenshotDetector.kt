/*
 * Detects screenshots below API 29 by checking whether the changed image's file path contains
 * "screenshot", ignoring case.
 */
package ru.pelraro.android_utils.screenshot

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

class UnderQScreenshotDetector(
    activity: ComponentActivity,
    analytics: ScreenshotAnalytics
) : LegacyScreenshotDetector(activity, analytics) {

    override fun onScreenshotDetected(uri: Uri, onScreenshotDetect: () -> Unit) {
        // The DATA column holds the file's absolute path.
        @Suppress("DEPRECATION")
        val path = MediaStore.Images.Media.DATA
        // Without read storage permission it returns silently, so listeners and analytics get
        // nothing.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        activity.contentResolver.query(
            uri,
            arrayOf(path),
            null,
            null,
            null,
        )?.use { cursor ->
            val dataIndex = cursor.getColumnIndex(path)
            // Each matching row notifies listeners again.
            while (cursor.moveToNext()) {
                val data = cursor.getString(dataIndex)
                if (data.contains("screenshot", true)) {
                    onScreenshotDetect()
                }
            }
        }
    }
}
