/*
 * Downloads remote data and reports no expiry date. Every download builds a new
 * DirectUrlImageDownloaderDelegate and loads a preview, ignoring the requested width and height.
 */
package ru.pelraro.imageloader.downloader

import android.content.Context

import com.bumptech.glide.load.DataSource

import java.util.Date

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageParameters

internal class DirectUrlImagePostDownloader : ImageDownloader {
    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun getExpiredDate2(): Date? {
        return null
    }

    override fun downloadToStream(imageParameters: ImageParameters, context: Context, reqWidth: Int, reqHeight: Int): ImageDownloader.Result {
        return DirectUrlImageDownloaderDelegate().loadPreview(imageParameters, context, true)
    }
}
