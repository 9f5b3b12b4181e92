/*
 * Builds the image-loading model for portal widget images by tagging each URL and pairing it with
 * the factory's cache downloader.
 */
package ru.pelraro.analytics

import android.net.Uri
import ru.pelraro.imageloader.ImageDownloaderFactory
import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.imageloader.models.GlideModel
import ru.pelraro.search.portalwidget.PortalWidgetGlideModelProvider

class PortalWidgetGlideModelProviderImpl(
    private val imageDownloaderFactory: ImageDownloaderFactory
) : PortalWidgetGlideModelProvider {

    override fun provide(url: String): Any {
        // appendQueryParameter adds to any existing query, so a.png?s=1 becomes
        // a.png?s=1&from_widget=true.
        val modifiedUrl = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("from_widget", "true")
            .build()
            .toString()
        return GlideModel(
            ImageParameters(modifiedUrl),
            imageDownloaderFactory.getCacheDownloader()
        )
    }
}
