/*
 * Posts an unsigned, form-encoded request to the OAuth host's get_hashes endpoint and returns the
 * nonce from the answer. onExecute first picks the credential parameters based on whether an
 * anonymous token is present. It builds the query string, wraps it in an HttpUrlPostCall using the
 * debug config's auth timeout and retry count, and executes it through a WebAuthHttpUrlChainCall.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.execute
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.internal.QueryStringGenerator
import com.vk.superapp.api.chain.auth.WebAuthHttpUrlChainCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthHashes
import com.vk.superapp.core.api.models.WebAuthAnswer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Requests the auth nonce from the get_hashes endpoint of the OAuth host.
 */
class AuthGetHashes(
    oauthHost: String,
    private val clientId: Int,
    private val clientSecret: String,
    private val anonymousToken: String?
) : ApiCommand<VkAuthHashes>() {

    private val getHashesUrl = "https://$oauthHost/get_hashes"

    override fun onExecute(manager: VKApiManager): VkAuthHashes {
        val queryParams = mutableMapOf<String, String>().apply {
            // The two kinds of credentials are exclusive. With anonymousToken "t", only
            // anonymous_token=t is sent, plus device_id when available; without it, client_id and
            // client_secret are sent instead.
            if (anonymousToken == null) {
                put("client_id", "$clientId")
                put("client_secret", clientSecret)
            } else {
                put("anonymous_token", anonymousToken)
            }
            // An empty device id is left out entirely rather than sent as a blank parameter.
            if (manager.config.deviceId.value.isNotEmpty()) {
                put("device_id", manager.config.deviceId.value)
            }
        }
        val queryString = QueryStringGenerator.buildNotSignedQueryString(
            queryParams,
            manager.config.version,
            null,
            0
        )
        val url = HttpUrlPostCall(
            url = getHashesUrl,
            timeout = SuperappApiCore.debugConfig().authTimeout,
            retryCount = SuperappApiCore.debugConfig().authRetryCount,
            postData = queryString.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType())
        )
        val jsonObject: WebAuthAnswer = manager.execute(
            url,
            WebAuthHttpUrlChainCall(manager, url, "")
        )
        // getValue throws NoSuchElementException if the answer has no nonce parameter.
        return VkAuthHashes(
            nonce = jsonObject.allParams.getValue("nonce")
        )
    }
}
