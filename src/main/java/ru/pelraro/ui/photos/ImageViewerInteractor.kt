package ru.pelraro.ui.photos

import android.net.Uri
import android.graphics.Bitmap
import java.io.File
import ru.pelraro.march.channel.DataChannel

/**
 * Results come back on the channels. Operations only start work, and release ends it.
 */
interface ImageViewerInteractor {

    // channels
    val message : DataChannel<Int>
    /** true while an image loads, false once it has loaded or failed. */
    val errorChannel : DataChannel<Boolean>
    val imageChannel : DataChannel<File>
    val saveResultChannel : DataChannel<File>
    val shareResultChannel: DataChannel<Bitmap>

    // operations
    fun start()
    fun release()
    fun saveImage(destinationPath: String)
    fun saveCurrentPhoto()
    fun shareImage(uri: Uri)
    fun shareCurrentPhoto()
}
