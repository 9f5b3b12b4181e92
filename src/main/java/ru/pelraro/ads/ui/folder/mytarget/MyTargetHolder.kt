/*
 * Holders showing myTarget ads implement this; by default bindAd only forwards to attachAd, which
 * does nothing, so implementers override one of them.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

interface MyTargetHolder {

    fun bindAd(
        ad: InteractedMyTargetAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader,
        logger: Logger,
        analyticsDelegate: AnalyticsDelegate
    ) {
        attachAd(ad, logger)
    }

    fun attachAd(ad: InteractedMyTargetAd, logger: Logger) {}
}
