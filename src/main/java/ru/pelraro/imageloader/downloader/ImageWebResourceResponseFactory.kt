/*
 * Turns an image URL into the WebResourceResponse served for it.
 */
package ru.pelraro.imageloader.downloader

import android.webkit.WebResourceResponse

interface ImageWebResourceResponseFactory {

    fun createResponse(url: String): WebResourceResponse
}
