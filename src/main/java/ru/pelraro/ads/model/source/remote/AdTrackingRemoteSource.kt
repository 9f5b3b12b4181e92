/*
 * Contract for firing tracking URLs with a Success/Error future, and opening tracking links.
 */
package ru.pelraro.ads.model.source.remote

import ru.pelraro.mailbox.cmd.ObservableFuture

interface AdTrackingRemoteSource {
    fun trackUrl(url: String): ObservableFuture<Result>
    fun openLink(trackingLink: String, packageName: String?)

    enum class Result {
        Success, Error
    }
}
