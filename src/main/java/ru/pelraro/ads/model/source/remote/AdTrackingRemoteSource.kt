package ru.pelraro.ads.model.source.remote

import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Fires ad tracking requests for URLs and app links.
 */
interface AdTrackingRemoteSource {
    fun requestUrl(url: String): ObservableFuture
    fun trackLink(trackingLink: String, packageName: String)

    enum class Result {
        Success, Error
    }
}
