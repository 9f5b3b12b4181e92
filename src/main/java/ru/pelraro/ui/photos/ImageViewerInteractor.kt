package ru.pelraro.ui.photos

import android.net.Uri
import ru.pelraro.march.channel.DataChannel

/**
 * Results come back on the channels. Operations only start work, and release ends it.
 */
interface ImageViewerInteractor {

    // channels
    val message : DataChannel
    val errorChannel : DataChannel
    val imageChannel : DataChannel
    val saveResultChannel : DataChannel
    val shareResultChannel: DataChannel

    // operations
    fun start()
    fun release()
    fun saveImage(destinationPath: String)
    fun saveCurrentPhoto()
    fun shareImage(uri: Uri)
    fun shareCurrentPhoto()
}
