/*
 * Describes one request: the target URI, two separate header lists (added and set), connection and
 * read timeouts, the method, and an optional body and output stream wrapper.
 */
package ru.pelraro.network.processor

import android.net.Uri
import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService

data class RequestInfo(
        val uri: Uri,
        val addHeaders: List<Pair<String, String>>,
        val setHeaders: List<Pair<String, String>>,
        val connectionTimeout: Int,
        val readTimeout: Int,
        val requestMethod: NetworkService.RequestMethod,
        val requestBody: RequestBody? = null,
        val outputStreamWrapper: OutputStreamWrapper? = null
)
