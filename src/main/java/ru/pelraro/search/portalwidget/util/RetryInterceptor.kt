/*
 * OkHttp interceptor that resends a request until a response is successful or retryNum attempts
 * are used, then returns the last response.
 */
package ru.pelraro.search.portalwidget.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private val retryNum: Int = 3) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null
        var tryCount = 0

        do {
            // try the request
            if (response != null) {
                // Closes the previous failed response's body before resending, so its connection
                // can be released.
                response.body?.close()
            }
            response = chain.proceed(chain.request())

            if (response.isSuccessful) {
                break
            }
            // With the default 3, a request is sent at most three times; retryNum of 0 still sends
            // it once, and exceptions from proceed are not caught.
            tryCount++
        } while (tryCount < retryNum)
        // otherwise just pass the last response on
        return response!!
    }
}
