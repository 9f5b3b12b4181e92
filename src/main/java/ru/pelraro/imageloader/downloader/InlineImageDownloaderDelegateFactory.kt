/*
 * Builds an InlineImageDownloaderDelegate from the app's OkHttp client and the token, analytics
 * and preferred-size providers this factory was given.
 */
package ru.pelraro.imageloader.downloader

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.logic.content.AuthTokenProvider
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.util.log.LogCollector

/**
 * Makes the delegates that download inline images, each over the app's HTTP client.
 */
class InlineImageDownloaderDelegateFactory(
    private val asserterConfigFactory: AsserterConfigFactory,
    private val networkServiceFactory: NetworkServiceFactory,
    private val authTokenProvider: AuthTokenProvider,
    private val logCollector: LogCollector,
    private val mailAnalytics: MailAnalyticsKt,
    private val preferredSizeProvider: ImagePreferredSizeProvider
) {

    fun createDelegate(): InlineImageDownloaderDelegate {
        // Each call returns a new delegate, and with it a new redirect-free client derived from
        // the shared one.
        return InlineImageDownloaderDelegate(
            networkServiceFactory.getOkHttpClient(),
            authTokenProvider,
            mailAnalytics,
            preferredSizeProvider
        )
    }
}
