/*
 * Saves a debug archive produced by the data layer into the device's public Downloads. `saveLogs`
 * suspends until the data-layer callback delivers a file or an error. It then copies the file
 * synchronously inside that callback, choosing a branch by API level. On API 29+ it inserts a
 * MediaStore row flagged as pending, streams the bytes in and clears the flag. Older versions copy
 * straight into a downloads directory. Each path turns its failures into `false`.
 */
package ru.pelraro.ui.auth.universal.logscollector

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.FileUtils

class LoginLogsInteractorImpl(
    private val dataManager: DataManager,
    private val context: Context
) : Interactor(), LoginLogsInteractor {

    private val log = Log.getLog("LoginLogsInteractorImpl")

    /**
     * `suspendCoroutine` must be resumed exactly once, so each listener method resumes with a
     * single result; a second resume would throw IllegalStateException.
     */
    override suspend fun saveLogs(): Boolean = suspendCoroutine { continuation ->
        log.d("Start saving")
        dataManager.requestAccountsLoad(object : DataManager.Callback<DataManager.MakeDebugDataListener> {
            override fun handle(call: DataManager.Call<DataManager.MakeDebugDataListener>) {
                call.call(object : DataManager.MakeDebugDataListener {
                    override fun onDebugDataMade(debugInfo: File) {
                        log.d("Debug data is ready")
                        // The copy runs on whatever thread invokes `onDebugDataMade`, before the
                        // coroutine resumes.
                        if (SdkUtils.isAtLeastApi29()) {
                            continuation.resume(writeToMediaStore(debugInfo))
                        } else {
                            continuation.resume(writeLegacy(debugInfo))
                        }
                    }

                    override fun onError() {
                        log.d("Debug data error")
                        continuation.resume(false)
                    }

                })
            }

        })

    }

    /**
     * The display name, title and size come from the source file, and the MIME type is fixed to
     * zip. `IS_PENDING` = 1 keeps the new entry hidden from other apps until the write completes.
     */
    private fun createContentValues(debugInfo: File): ContentValues = ContentValues().apply {
        put(MediaStore.Downloads.DISPLAY_NAME, debugInfo.name)
        put(MediaStore.Downloads.TITLE, debugInfo.name)
        put(MediaStore.Downloads.SIZE, debugInfo.length())
        put(MediaStore.Downloads.MIME_TYPE, "application/zip")
        put(MediaStore.Downloads.IS_PENDING, 1)
    }


    private fun writeToMediaStore(debugInfo: File): Boolean {
        val values = createContentValues(debugInfo)

        // A null URI means the row could not be created, so nothing is written and the result is
        // `false`.
        val contentUri = context.contentResolver.insert(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI, values
        ) ?: return false

        var outputStream: OutputStream? = null
        var inputStream: FileInputStream? = null
        try {
            // Returning here from inside `try` still runs `finally`, where the null input stream
            // is skipped.
            outputStream = context.contentResolver.openOutputStream(contentUri, "w")
                ?: return false
            inputStream = FileInputStream(debugInfo)
            inputStream.copyTo(outputStream)

            // Clearing the values means the update only changes `IS_PENDING`, publishing the
            // finished download to other apps.
            values.clear()
            values.put(MediaStore.Downloads.IS_PENDING, 0)
            context.contentResolver.update(contentUri, values, null, null)

            return true
        } catch (e: Exception) {
            log.d("Can't save logs", e)
            return false
        } finally {
            // Streams are closed in `finally` on every path, including the early return and the
            // exception.
            outputStream?.close()
            inputStream?.close()
        }
    }

    /**
     * Used below API 29: the file keeps its original name in the downloads directory.
     */
    private fun writeLegacy(debugInfo: File): Boolean {
        val directory = DirectoryRepository.from(context).downloadDirectory
        val resultFile = File(directory, debugInfo.name)
        return try {
            // The result of `copyFile` is returned as-is; only an `IOException` is mapped to
            // `false`.
            FileUtils.copyFile(debugInfo, resultFile)
        } catch (e: IOException) {
            log.e("Can't save logs legacy", e)
            false
        }
    }
}
