/*
 * Both requests run synchronously on the calling thread. resolveRedirect sends the link with the
 * bearer token on a client that does not follow redirects and returns the Location it answers
 * with; downloadImage then fetches that target, reports the outcome to analytics and, if asked,
 * passes the bytes through resize. Network failures and unexpected answers end as null from
 * downloadImage.
 */
package ru.pelraro.imageloader.downloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.logic.content.AuthTokenProvider
import ru.pelraro.util.log.Log

/**
 * Downloads an inline image of a letter: the image link is requested with the account's token
 * and answers with a redirect to the image itself, which is then fetched. With image resize on,
 * an image larger than the preferred size is scaled down on the device.
 */
class InlineImageDownloaderDelegate(
    okHttpClient: OkHttpClient,
    private val authTokenProvider: AuthTokenProvider,
    private val analytics: MailAnalyticsKt,
    private val preferredSizeProvider: ImagePreferredSizeProvider
) {

    /**
     * Redirects are switched off so the 3xx answer itself reaches resolveRedirect; a following
     * client would hand back the final response, whose isRedirect is false.
     */
    private val linkClient = okHttpClient.newBuilder().followRedirects(false).followSslRedirects(false).build()
    private val imageClient = okHttpClient

    fun downloadImage(url: String, useImageResize: Boolean): InputStream? {
        return try {
            val redirectUrl = resolveRedirect(url) ?: return null
            // The image request carries no Authorization header; use closes the response even on
            // the early returns inside it.
            val bytes = imageClient.newCall(Request.Builder().url(redirectUrl).get().build()).execute().use { response ->
                if (!response.isSuccessful) {
                    analytics.onInlineImageDownloadRedirectFailed(response.code)
                    return null
                }
                response.body?.bytes() ?: return null
            }
            analytics.onInlineImageDownloadSuccess()
            ByteArrayInputStream(if (useImageResize) resize(bytes) else bytes)
        } catch (e: IOException) {
            log.e("Inline image download failed", e)
            analytics.onInlineImageDownloadFailed()
            null
        }
    }

    private fun resolveRedirect(url: String): String? {
        val httpUrl = url.toHttpUrlOrNull() ?: return null
        val request = Request.Builder()
            .url(httpUrl)
            .addHeader(AUTHORIZATION_HEADER, "Bearer ${authTokenProvider.getAuthToken()}")
            .get()
            .build()
        return linkClient.newCall(request).execute().use { response ->
            if (!response.isRedirect) {
                analytics.onInlineImageDownloadNotRedirected(response.code)
                return null
            }
            val location = response.header("Location")
            if (location.isNullOrEmpty()) {
                analytics.onInlineImageDownloadNoRedirectUrl()
                return null
            }
            // A relative Location is resolved against the link's url; if it cannot be resolved,
            // null comes back.
            response.request.url.resolve(location)?.toString()
        }
    }

    /**
     * Scales the image down so that its longer side is at most the preferred size; an image
     * that fits, or that cannot be decoded, is kept as it came.
     */
    private fun resize(bytes: ByteArray): ByteArray {
        val preferredSize = preferredSizeProvider.getPreferredSize()
        if (preferredSize <= 0) {
            return bytes
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Reads only the header; for bytes that are not an image the sizes stay -1, so the check
        // below keeps the bytes as they are.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val longerSide = maxOf(bounds.outWidth, bounds.outHeight)
        if (longerSide <= preferredSize) {
            return bytes
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
        // Example: a preferred size of 1000 and a 4000x3000 image give scale 0.25 and a 1000x750
        // result.
        val scale = preferredSize.toFloat() / longerSide
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()),
            true
        )
        // PNG stays PNG; every other type, including ones that were not JPEG, is written as JPEG.
        val format = if (bounds.outMimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val out = ByteArrayOutputStream()
        scaled.compress(format, JPEG_QUALITY, out)
        // createScaledBitmap can hand back the source bitmap itself, which must not be recycled
        // twice.
        if (scaled !== bitmap) {
            scaled.recycle()
        }
        bitmap.recycle()
        return out.toByteArray()
    }

    private companion object {
        private val log = Log.getLog("InlineImageDownloaderDelegate")
        private const val AUTHORIZATION_HEADER = "Authorization"
        private const val JPEG_QUALITY = 90
    }
}
