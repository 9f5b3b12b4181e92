/*
 * Fetches one ad tracking url and reports where it points instead of going there. createExecutor
 * builds the request from params.url and runs it through a NoRedirectService, so the connection
 * stops at the first answer. RedirectProcessor then reads the status code and, for a 3xx, the
 * Location header. It reads that header from the unwrapped service, which is the same underlying
 * service because the wrapper delegates every member except prepare. A caller that wants the whole
 * chain runs a new request for each Redirect url until NoRedirect comes back.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import android.net.Uri
import java.net.URI
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.RequestExecutor
import ru.pelraro.network.processor.RequestExecutorBuilder
import ru.pelraro.network.processor.RequestInfoBuilder
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.request.NetworkRequest
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.service.NetworkService

/**
 * Requests one ad tracking url without following its redirect, so the caller sees every hop.
 * A 3xx answer gives [Result.Redirect] with the Location target (resolved against the request url);
 * any other answer gives [Result.NoRedirect].
 */
class TrackAdvertisingUrlRequest(
    params: Params,
    @Suppress("UNUSED_PARAMETER") context: Context,
    networkService: NetworkService,
    requestDurationAnalytics: RequestDurationAnalytics
) : NetworkRequest<TrackAdvertisingUrlRequest.Params, TrackAdvertisingUrlRequest.Result>(
    params,
    networkService,
    requestDurationAnalytics
) {

    override fun getLoggerParamName(): String = "TrackAdvertisingUrl"

    /**
     * The processor gets the raw url string as well as the parsed Uri, because relative Location
     * values are resolved against that string.
     */
    override fun createExecutor(networkService: NetworkService): RequestExecutor<*> {
        val url = params.url
        val requestInfo = RequestInfoBuilder.create(Uri.parse(url)).build()
        return RequestExecutorBuilder(NoRedirectService(networkService))
            .createExecutor(requestInfo, RedirectProcessor(networkService, url))
    }

    /**
     * Turns redirect following off once the service has built its client for this request.
     */
    private class NoRedirectService(private val delegate: NetworkService) : NetworkService by delegate {
        override fun prepare() {
            delegate.prepare()
            delegate.setInstanceFollowRedirects(false)
        }
    }

    private class RedirectProcessor(
        private val networkService: NetworkService,
        private val requestUrl: String
    ) : ResponseProcessor<Result> {
        override fun process(response: NetworkResponse.Success): ServerResult<*> {
            // The range is inclusive: 301, 302 or 307 take the redirect path, while 200, 304-style
            // answers outside 300..399 such as 404 give NoRedirect.
            if (response.statusCode !in 300..399) {
                return ServerResult.OK<Result>(Result.NoRedirect)
            }
            val location = networkService.getHeaderField("Location")
            // A 3xx without a Location header still gives Redirect, with a null url, not
            // NoRedirect.
            return ServerResult.OK<Result>(Result.Redirect(location?.let { resolve(it) }))
        }

        private fun resolve(location: String): String =
            try {
                // A relative target such as "next" against a request url whose path is "/t/click"
                // becomes the same scheme and host with path "/t/next"; an absolute target comes
                // back unchanged.
                URI(requestUrl).resolve(location).toString()
            } catch (e: Exception) {
                // If either string is not valid URI syntax, the raw header value is passed on as
                // it is.
                location
            }
    }

    class Params(val url: String)

    sealed class Result {
        class Redirect(val url: String?) : Result()
        object NoRedirect : Result()
    }
}
