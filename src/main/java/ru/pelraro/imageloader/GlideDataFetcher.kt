/*
 * Glide DataFetcher that turns a GlideModel into an InputStream. loadData asks the model's image
 * downloader for a stream at the requested size, saves any expiry date the server supplied into
 * ImageParametersTable, and hands the stream to Glide's callback. The stream is kept in a field
 * until cleanup closes it. cancel only sets a flag, which loadData checks once before it starts,
 * so a download already under way runs to the end.
 */
package ru.pelraro.imageloader

import android.content.Context

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import ru.pelraro.imageloader.models.GlideModel
import ru.pelraro.util.log.Log

internal class GlideDataFetcher(
    context: Context,
    private val glideModel: GlideModel,
    private val requiredWidth: Int,
    private val requiredHeight: Int
) : DataFetcher<InputStream> {

    companion object {
        private val log = Log.getLog("GlideDataFetcher")
    }

    /**
     * Only the application context is kept, so the fetcher holds no reference to the context it
     * was given.
     */
    private val appContext: Context = context.applicationContext
    private val cancelled = AtomicBoolean()
    private var stream: InputStream? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    /**
     * Falls back to REMOTE if imageDownloader is null; loadData reports that case through the callback.
     */
    override fun getDataSource(): DataSource {
        return glideModel.imageDownloader?.dataSource ?: DataSource.REMOTE
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        val imageParameters = glideModel.imageParameters
        log.d("Start load data for key ${imageParameters.diskLruCacheKey}")
        // A fetch cancelled before this point returns without calling the callback at all.
        if (!cancelled.get()) {
            val imageDownloader = glideModel.imageDownloader
            if (imageDownloader == null) {
                val message = "ImageDownloader is null"
                log.w(message)
                callback.onLoadFailed(Exception(message))
                return
            }
            val downloadResult = imageDownloader.downloadToStream(
                imageParameters,
                appContext,
                requiredWidth,
                requiredHeight
            )
            if (downloadResult.isSuccess) {
                //Пытаемся получить дату экспайра с сервера
                val serverExpiredDate = imageDownloader.expiredDate2
                // The expiry date is saved only when the server supplied one; otherwise the stored
                // parameters are left as they were, though the next log line is written either
                // way.
                serverExpiredDate?.let {
                    imageParameters.expiredDate = it
                    ImageParametersTable.save(appContext, imageParameters)
                }
                log.d("Image params were saved in cache with key ${imageParameters.diskLruCacheKey}")
                // The stream is kept so that cleanup() can close it.
                stream = downloadResult.inputStream
                callback.onDataReady(downloadResult.inputStream)
            } else if (downloadResult.error != null) {
                log.w("Image not loaded", downloadResult.error)
                callback.onLoadFailed(downloadResult.error!!)
            } else {
                val message = "Image not loaded"
                log.w(message)
                // A failed result that carries no error still fails the request, with a generic
                // exception.
                callback.onLoadFailed(Exception(message))
            }

        }
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            log.w("Failed to close stream", e)
        }
        // Clearing the field makes a second cleanup call do nothing.
        stream = null
    }

    override fun cancel() {
        // compareAndSet only turns false into true, so repeated cancels change nothing and the
        // flag is never cleared.
        cancelled.compareAndSet(false, true)
    }
}
