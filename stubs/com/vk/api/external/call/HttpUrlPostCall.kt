// Stand-in for the maker's external API client: a form POST to a full URL (not an API method).
package com.vk.api.external.call

import okhttp3.RequestBody

class HttpUrlPostCall(
    val url: String,
    val timeout: Long? = null,
    retryCount: Int? = null,
    val postData: RequestBody,
) {
    /** How often a failing call is repeated; 0 turns retry and validation handling off. */
    val retryCountOnBackendError: Int = retryCount ?: DEFAULT_RETRY_COUNT

    companion object {
        const val DEFAULT_RETRY_COUNT = 3
    }
}
