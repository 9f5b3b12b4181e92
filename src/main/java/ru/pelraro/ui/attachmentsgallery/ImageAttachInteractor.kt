/*
 * Attachment interactor that decodes an image file, publishing results on dataChannel.
 */
package ru.pelraro.ui.attachmentsgallery

import java.io.File
import ru.pelraro.march.channel.DataChannel

interface ImageAttachInteractor : AttachInteractor {
    val dataChannel: DataChannel<BitmapInfo?>
    fun decodeBitmap(file: File, requiredSize: ImageSize)
}
