/*
 * Closed set of image sources that can be written out, each with the file extension to use. Bitmap
 * drawables and bitmaps always give ".png". Files give the result of resolveImageExtension, with
 * ".png" passed as its default.
 */
package ru.pelraro.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import java.io.File

import ru.pelraro.utils.resolveImageExtension

sealed interface DownloadableImage {
    val extension: String

    class BitmapDrawableImage(val drawable: BitmapDrawable?) : DownloadableImage {
        override val extension: String
            get() {
                return ".png"
            }
    }

    class BitmapImage(val bitmap: Bitmap) : DownloadableImage {
        override val extension: String
            get() {
                return ".png"
            }
    }

    class FileImage(val imageFile: File) : DownloadableImage {
        override val extension: String
            get() {
                return imageFile.resolveImageExtension(".png")
            }
    }

    companion object {
    }
}
