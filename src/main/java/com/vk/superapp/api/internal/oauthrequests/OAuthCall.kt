package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.execute
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.QueryStringGenerator
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.chain.auth.WebAuthHttpUrlChainCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.api.models.WebAuthAnswer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * POSTs [params] (form-encoded, with the device id) to [path] on the OAuth host [oauthHost], as
 * [AuthByExchangeToken] does, and gives the answer; [tag] names the call in errors.
 */
internal fun VKApiManager.oauthPost(oauthHost: String, path: String, params: Map<String, String>, tag: String): WebAuthAnswer {
    val all = LinkedHashMap(params)
    config.deviceId.value.takeIf { it.isNotEmpty() }?.let { all.putIfAbsent("device_id", it) }
    val query = QueryStringGenerator.buildNotSignedQueryString(all, config.version, null, 0)
    val call = HttpUrlPostCall(
        url = "https://$oauthHost/$path",
        timeout = SuperappApiCore.debugConfig().authTimeout,
        retryCount = SuperappApiCore.debugConfig().authRetryCount,
        postData = query.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType()),
    )
    return execute(call, WebAuthHttpUrlChainCall(this, call, tag))
}

/**
 * The account's tokens of an OAuth answer (an answer without a token throws NoSuchElementException);
 * [userId] stands when the answer names none.
 */
internal fun Map<String, String>.toAuthResult(
    userId: UserId = UserId.DEFAULT,
    authCredentials: VkAuthCredentials? = null,
): AuthResult = AuthResult(
    accessToken = getValue("access_token"),
    secret = this["secret"],
    userId = this["user_id"]?.toLongOrNull()?.let { UserId(it) } ?: userId,
    expiresInSec = this["expires_in"]?.toIntOrNull() ?: 0,
    trustedHash = this["trusted_hash"],
    webviewAccessToken = this["webview_access_token"],
    webviewRefreshToken = this["webview_refresh_token"],
    webviewExpired = this["webview_access_token_expires_in"]?.toIntOrNull() ?: 0,
    webviewRefreshTokenExpired = this["webview_refresh_token_expires_in"]?.toIntOrNull() ?: 0,
    authCredentials = authCredentials,
)
