/*
 * Collects request settings for a URI and packs them into a RequestInfo. It starts from GET, no
 * body and timeouts of 20000 (connection) and 30000 (read).
 */
package ru.pelraro.network.processor

import android.net.Uri
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService

/**
 * Only create() can make an instance, because the constructor is private.
 */
class RequestInfoBuilder private constructor(private val uri: Uri) {
    private val addHeaders = mutableListOf<Pair<String, String>>()
    private val setHeaders = mutableListOf<Pair<String, String>>()
    private var connectionTimeout: Int = 20000
    private var readTimeout: Int = 30000
    private var requestMethod: NetworkService.RequestMethod = NetworkService.RequestMethod.GET
    private var requestBody: RequestBody? = null


    companion object {
        fun create(uri: Uri) = RequestInfoBuilder(uri)
    }

    /**
     * The mutable header lists are passed by reference, so the built RequestInfo shares them with
     * this builder. No output stream wrapper is set.
     */
    fun build() : RequestInfo =
            RequestInfo(uri, addHeaders, setHeaders, connectionTimeout, readTimeout, requestMethod, requestBody)
}
