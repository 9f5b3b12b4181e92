package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.external.execute
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.api.sdk.internal.QueryStringGenerator
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.chain.auth.WebAuthHttpUrlChainCall
import com.vk.superapp.api.core.SuperappApiCore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Signs the user [userId] in on the OAuth host with an [exchangeToken] (a token another signed-in
 * app or profile handed over) and gives the account's tokens. [initiator] tells the server which
 * flow asks; with [shouldCheckBanStatus] a banned account is refused.
 */
class AuthByExchangeToken(
    oauthHost: String,
    private val userId: UserId,
    private val exchangeToken: String,
    private val clientId: Int,
    private val initiator: Initiator,
    private val shouldCheckBanStatus: Boolean = false,
) : ApiCommand<AuthResult>() {

    private val url = "https://$oauthHost/auth_by_exchange_token"

    override fun onExecute(manager: VKApiManager): AuthResult {
        val params = buildMap {
            put("client_id", "$clientId")
            put("exchange_token", exchangeToken)
            put("user_id", "${userId.value}")
            if (initiator != Initiator.NO_INITIATOR) put("initiator", initiator.value)
            if (shouldCheckBanStatus) put("check_ban_status", "1")
            manager.config.deviceId.value.takeIf { it.isNotEmpty() }?.let { put("device_id", it) }
        }
        val query = QueryStringGenerator.buildNotSignedQueryString(params, manager.config.version, null, 0)
        val call = HttpUrlPostCall(
            url = url,
            timeout = SuperappApiCore.debugConfig().authTimeout,
            retryCount = SuperappApiCore.debugConfig().authRetryCount,
            postData = query.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType()),
        )
        val answer = manager.execute(call, WebAuthHttpUrlChainCall(manager, call, "AuthByExchangeToken")).allParams
        // An answer without a token throws NoSuchElementException.
        return AuthResult(
            accessToken = answer.getValue("access_token"),
            secret = answer["secret"],
            userId = answer["user_id"]?.toLongOrNull()?.let { UserId(it) } ?: userId,
            expiresInSec = answer["expires_in"]?.toIntOrNull() ?: 0,
            trustedHash = answer["trusted_hash"],
            webviewAccessToken = answer["webview_access_token"],
            webviewRefreshToken = answer["webview_refresh_token"],
            webviewExpired = answer["webview_access_token_expires_in"]?.toIntOrNull() ?: 0,
            webviewRefreshTokenExpired = answer["webview_refresh_token_expires_in"]?.toIntOrNull() ?: 0,
        )
    }

    /** The flow that signs in with an exchange token; [value] is the name sent. */
    enum class Initiator(val value: String) {
        NO_INITIATOR(""),
        ADD_EDU_PROFILE("add_edu_profile"),
        SWITCH_PROFILE("switch_profile"),
        REFRESH("refresh"),
    }
}
