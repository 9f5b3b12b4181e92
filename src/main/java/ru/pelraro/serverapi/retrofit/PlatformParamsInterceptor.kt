package ru.pelraro.serverapi.retrofit

import android.net.Uri
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import ru.pelraro.network.HostProvider
import ru.pelraro.network.UriSignCreator

/**
 * Adds the host provider's platform params to the request URL and signs the URL, as
 * NetworkCommand does for its requests; sets the provider's user agent when it gives one.
 */
class PlatformParamsInterceptor(private val hostProvider: HostProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = Uri.parse(request.url.toString()).buildUpon()
        hostProvider.getPlatformSpecificParams(builder)
        hostProvider.sign(builder, UriSignCreator(builder.build()))

        val newRequest = request.newBuilder().url(builder.build().toString().toHttpUrl())
        hostProvider.userAgent?.let { newRequest.header(HEADER_USER_AGENT, it) }
        return chain.proceed(newRequest.build())
    }

    private companion object {
        const val HEADER_USER_AGENT = "User-Agent"
    }
}
