/* Stand-in for DivKit (com.yandex.div, not served here): a renderer engine; only the surface the app calls, enough for its code to run. */
package com.yandex.div.core.images

import android.graphics.Bitmap
import android.net.Uri

enum class BitmapSource { NETWORK, DISK, MEMORY }

class CachedBitmap(val bitmap: Bitmap, val imageUrl: Uri, val from: BitmapSource)

open class DivImageDownloadCallback {
    open fun onSuccess(cachedBitmap: CachedBitmap) {}
    open fun onError() {}
}

fun interface LoadReference {
    fun cancel()
}

interface DivImageLoader {
    fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference
    fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference
}
