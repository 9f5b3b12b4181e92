/*
 * Downloads inline message images through Glide into its disk cache and returns the cached file.
 * It can also open any file as a buffered stream.
 */
package ru.pelraro.ui.fragments.mailbox

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageDownloaderFactory
import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.imageloader.models.GlideModel
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.concurrent.ExecutionException

class InlineImagesCacheLoader internal constructor(private val glideRequestManager: RequestManager,
                                                   imageDownloaderFactory: ImageDownloaderFactory,
                                                   private val inlineImageDownloader: ImageDownloader = imageDownloaderFactory.urlDownloader) : GlideCacheLoader {

    @Throws(FileNotFoundException::class)
    override fun openFileStream(file: File): InputStream =
            BufferedInputStream(FileInputStream(file))

    /**
     * submit().get() blocks the caller until Glide finishes, so call it off the main thread. Only
     * the source data goes to the disk cache, and the memory cache is skipped because the result
     * is a file. High priority puts this load ahead of lower-priority Glide requests.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun fetchFile(imageParameters: ImageParameters) = glideRequestManager
            .asFile()
            .load(GlideModel(imageParameters, inlineImageDownloader))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .dontAnimate()
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .submit().get()
}
