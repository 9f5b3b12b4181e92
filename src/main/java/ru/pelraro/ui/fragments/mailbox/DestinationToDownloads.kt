/*
 * Gives the downloads location as a Uri: the MediaStore Downloads collection on API 29 and above,
 * otherwise a file Uri for the directory from DirectoryRepository.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.DirectoryRepository

object DestinationToDownloads {
    @JvmStatic
    fun getDownloadsUri(context: Context): Uri {
        return if (SdkUtils.isAtLeastApi29()) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            val downloadsDir = DirectoryRepository.from(context).downloadDirectory
            Uri.fromFile(downloadsDir)
        }
    }
}
