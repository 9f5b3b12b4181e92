/*
 * Answers WebView requests whose URL ends with the squash-quotes marker by serving the quote icon
 * as image bytes; isSquashQuotesUrl picks out the request and createQuoteIconResponse builds its
 * body.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import ru.pelraro.mailapp.R

class WebViewSquashQuotesDownloader {

    fun isSquashQuotesUrl(url: String): Boolean {
        return url.endsWith("squash_quotes_stub")
    }

    fun createQuoteIconResponse(context: Context) : WebResourceResponse {
        // The cast throws ClassCastException if the drawable resource is not a bitmap drawable.
        val drawable: BitmapDrawable = context.resources.getDrawable(R.drawable.ic_quote, null) as BitmapDrawable
        val bitmap = drawable.bitmap
        val stream = ByteArrayOutputStream()
        // Re-encodes the bitmap as PNG in memory on every call; PNG is lossless, so the quality
        // value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        val inputStream = ByteArrayInputStream(byteArray)
        return WebResourceResponse("image/*", "binary", inputStream)
    }

    companion object
}
