/*
 * Serves inline images from the account's Glide disk cache instead of downloading them. loadStream
 * is reached from the base class openStream after the id and token checks. It builds
 * ImageParameters for the URL and login, asks glideCacheLoader for the cached file, and opens it
 * through readCachedFile. Each outcome is reported to analytics: request, missing file, failure,
 * or ready with elapsed time. Every failure ends in null.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class WebViewInlineImagesCachingLinkDownloader(
    allowedDomains: List<String>,
    token: String,
    analytics: MailAnalyticsKt,
    useImageResize: Boolean,
    private val asserter: Asserter,
    private val logCollector: LogCollector,
    private val glideCacheLoader: GlideCacheLoader
) : WebViewInlineImagesLinkDownloader(allowedDomains, token, analytics, useImageResize) {
    private companion object {
        private val log = Log.getLog("WebViewInlineImagesCachingLinkDownloader")
    }

    override val type: String
        get() = "CachingDownloader"

    override fun loadStream(url: String, login: String, attachId: String): InputStream? {
        return try {
            // The ACCOUNT cache type together with the login selects the cache that belongs to
            // this account.
            val imageParameters = ImageParameters(url, useImageResize).apply {
                diskCacheType = GlideDiskLruCacheWrapper.DiskCacheType.ACCOUNT
                account = login
            }
            val requestTime = System.currentTimeMillis()
            analytics.onInlineImageCacheRequested()
            val imageFile: File? = glideCacheLoader.fetchFile(imageParameters)
            // A missing or zero-length file counts as not cached.
            if (imageFile?.exists() == true && imageFile.length() > 0) {
                readCachedFile(imageFile, requestTime)
            } else {
                analytics.onInlineImageCacheFileNotExist()
                log.w("Cached file is not exist: $attachId")
                null
            }
        } catch (exception: Exception) {
            analytics.onInlineImageCacheFailed()
            log.e("Couldn't get image: $attachId")
            asserter.report(
                "Error while getting image from cache",
                exception,
                Descriptions.log(logCollector)
            )
            null
        }
    }

    private fun readCachedFile(imageFile: File, requestTime: Long): InputStream? {
        return try {
            glideCacheLoader.openFileStream(imageFile)
                .also {
                    // Elapsed time in milliseconds from before the cache lookup until the stream
                    // is open, e.g. a start of 1000 and an end of 1040 reports 40.
                    analytics.onInlineImageCacheReady(System.currentTimeMillis() - requestTime)
                }
        } catch (fileNotFoundException: FileNotFoundException) {
            analytics.onInlineImageCacheFileNotFound()
            log.e("Error FileInputStream", fileNotFoundException)
            null
        }
    }
}
