/*
 * A holder that can show a Google ad, given the image downloader and loader.
 */
package ru.pelraro.ads.ui.folder.google

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

interface GoogleHolder {
    fun bind(ad: InteractedGoogleAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader)
}
