/*
 * Decorates another WebViewCrashHandler. When the inner handler reports success with a data
 * directory suffix, it first tries to clear the webview_data.lock file in that suffixed directory
 * and then forwards the suffix. Failure is passed through untouched. Clearing takes an exclusive
 * file lock: if the lock is free it is released at once, and if it is held elsewhere the lock file
 * is deleted and recreated empty. Errors are printed, never thrown.
 */
package ru.pelraro.webcomponent.utils

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileLock

internal class RecreateOrUnlockWebViewDirCrashHandler(
    private val context: Context,
    private val innerWebViewCrashHandler: WebViewCrashHandler
) : WebViewCrashHandler {

    private fun unlockWebViewDir(context: Context, webViewDirSuffix: String) {
        // Builds <dataDir>/app_webview_<suffix>/webview_data.lock, so suffix
        // "main_webview_directory_123" gives
        // .../app_webview_main_webview_directory_123/webview_data.lock.
        val webViewDir = StringBuffer()
            .append(context.getDataDir().absolutePath).append("/")
            .append("app_webview")
            .append("_").append(webViewDirSuffix)
            .append("/")
            .append("webview_data.lock")
        val lockDataFile = File(webViewDir.toString())
        if (lockDataFile.exists()) {
            var lock: FileLock? = null
            var lockFile: RandomAccessFile? = null
            try {
                lockFile = RandomAccessFile(lockDataFile, "rw")
                // tryLock returns null when another process holds an overlapping lock. It throws
                // if this process already holds one, and the catch branch handles that case.
                lock = lockFile.channel.tryLock()
                lock?.run {
                    this.close()
                } ?: apply {
                    // Deletion and recreation happen only when the lock could not be taken.
                    lockDataFile.createFileIfDeleted(lockDataFile.delete())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Recreation is attempted only if the file still existed and its deletion
                // succeeded.
                lockDataFile.createFileIfDeleted(
                    if (lockDataFile.exists()) {
                        lockDataFile.delete()
                    } else false
                )
            } finally {
                lock?.run {
                    try {
                        close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                try {
                    lockFile?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Creates an empty file only when the preceding delete reported success and nothing has
     * recreated the file since.
     */
    private fun File.createFileIfDeleted(isDeleted: Boolean) {
        try {
            if (isDeleted && !exists()) {
                createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initWebViewDataDirectory(onWebViewInitSuccess: (String) -> Unit, onWebViewInitFail: () -> Unit) {
        innerWebViewCrashHandler.initWebViewDataDirectory(
            onWebViewInitSuccess = { webViewDirSuffix: String ->
                unlockWebViewDir(context, webViewDirSuffix)
                onWebViewInitSuccess(webViewDirSuffix)
            },
            onWebViewInitFail = onWebViewInitFail
        )
    }
}
