/*
 * Adapts the inline image delegate to the image loader: the request url goes to the delegate with
 * resizing off, and the source is reported as remote, with no expiry date.
 */
package ru.pelraro.imageloader.downloader

import android.content.Context
import com.bumptech.glide.load.DataSource
import java.io.ByteArrayInputStream
import java.util.Date
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageParameters

/**
 * Loads the inline image at the url of the request through its delegate.
 */
class InlineImageDownloader(
    private val delegate: InlineImageDownloaderDelegate
) : ImageDownloader {

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun getExpiredDate2(): Date? = null

    override fun downloadToStream(imageParameters: ImageParameters, context: Context, reqWidth: Int, reqHeight: Int): ImageDownloader.Result {
        val stream = imageParameters.url?.let { delegate.downloadImage(it, false) }
        // Result needs a stream even on failure, so an empty one is given and the success flag
        // tells the two cases apart.
        return ImageDownloader.Result(stream != null, stream ?: ByteArrayInputStream(ByteArray(0)))
    }
}
